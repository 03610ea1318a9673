/*
 * Value holder pairing a coroutine Continuation with a kotlinx Job, both fixed at construction;
 * equality and hashing cover both fields, so two records are equal only when both their
 * continuations and their jobs are equal.
 */
package com.garlanex.reactnativeshoppingagent;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Job;

import kotlin.jvm.internal.Intrinsics;

final class PendingCartUpdate {
   private final Continuation continuation;
   private final Job timeoutJob;

   public PendingCartUpdate(Continuation continuation, Job timeoutJob) {
      this.continuation = continuation;
      this.timeoutJob = timeoutJob;
   }

   public final Continuation getContinuation() {
      return this.continuation;
   }

   public final Job getTimeoutJob() {
      return this.timeoutJob;
   }

   @Override
   public String toString() {
      return "PendingCartUpdate(continuation=" + this.continuation + ", timeoutJob=" + this.timeoutJob + ")";
   }

   @Override
   public int hashCode() {
      // Hashing calls both fields directly, so each must be non-null; the continuation's hash is
      // multiplied by 31 and the job's hash is added, wrapping silently on int overflow.
      int result = this.continuation.hashCode();
      result = result * 31 + this.timeoutJob.hashCode();
      return result;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PendingCartUpdate)) {
         return false;
      } else {
         PendingCartUpdate otherUpdate = (PendingCartUpdate)other;
         if (!Intrinsics.areEqual(this.continuation, otherUpdate.continuation)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.timeoutJob, otherUpdate.timeoutJob);
         }
      }
   }
}
