// Stand-in for CameraX's ProcessCameraProvider (see androidx.camera.core.Camera): binds use cases to
// the device's cameras (camerax.DeviceCamera) for a lifecycle owner. A camera is open while a use
// case bound to it has a started lifecycle; an owner's destruction unbinds its use cases. One
// provider serves each Application (a new one stops the cameras of the one before).
package androidx.camera.lifecycle;

import android.content.Context;
import android.os.Looper;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.core.UseCaseGroup;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import camerax.DeviceCamera;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ProcessCameraProvider {
  private static ProcessCameraProvider instance;

  private final Context context;
  private final List<DeviceCamera> cameras;
  private final Set<LifecycleOwner> owners = new HashSet<>();

  private ProcessCameraProvider(Context context) {
    this.context = context;
    cameras = DeviceCamera.install(context);
  }

  public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
    ProcessCameraProvider provider;
    synchronized (ProcessCameraProvider.class) {
      Context application = context.getApplicationContext();
      if (instance == null || instance.context != application) {
        if (instance != null) {
          for (DeviceCamera camera : instance.cameras) {
            camera.shutDown();
          }
        }
        instance = new ProcessCameraProvider(application);
      }
      provider = instance;
    }
    // The future is done before it is returned, whereas CameraX's may complete later, once its
    // initialization finishes.
    ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
    future.set(provider);
    return future;
  }

  public List<CameraInfo> getAvailableCameraInfos() {
    return new ArrayList<>(cameras);
  }

  public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCaseGroup group) {
    return bindToLifecycle(owner, selector, group.getUseCases().toArray(new UseCase[0]));
  }

  public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
    checkMainThread();
    if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
      throw new IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.");
    }
    List<CameraInfo> found = selector.filter(getAvailableCameraInfos());
    if (found.isEmpty()) {
      throw new IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case");
    }
    DeviceCamera camera = (DeviceCamera) found.get(0);
    for (UseCase useCase : useCases) {
      if (useCase.boundCamera != null && (useCase.boundCamera != camera || useCase.boundOwner != owner)) {
        throw new IllegalStateException("Use case " + useCase + " already bound to a different lifecycle.");
      }
    }
    // Use cases are attached without checking that the camera can serve them together; CameraX
    // throws IllegalArgumentException when the combination is not supported.
    for (UseCase useCase : useCases) {
      if (useCase.boundCamera == null) {
        useCase.boundOwner = owner;
        useCase.boundResolution = camera.resolve(useCase);
        useCase.boundCamera = camera;
        camera.useCases.add(useCase);
      }
    }
    if (owners.add(owner)) {
      owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
          owners.remove(source);
          for (DeviceCamera each : cameras) {
            for (UseCase useCase : each.useCases) {
              if (useCase.boundOwner == source) {
                unbind(useCase);
              }
            }
          }
        }
        refresh();
      });
    }
    refresh();
    return camera;
  }

  /** Use cases that are not bound, null ones included, are passed over. */
  public void unbind(UseCase... useCases) {
    checkMainThread();
    for (UseCase useCase : useCases) {
      if (useCase != null && useCase.boundCamera != null) {
        useCase.boundCamera.useCases.remove(useCase);
        useCase.boundCamera = null;
        useCase.boundOwner = null;
        useCase.boundResolution = null;
      }
    }
    refresh();
  }

  private void refresh() {
    for (DeviceCamera camera : cameras) {
      boolean started = false;
      for (UseCase useCase : camera.useCases) {
        started |= useCase.boundOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
      }
      camera.setOpen(started);
    }
  }

  private static void checkMainThread() {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalStateException("Not in application's main thread");
    }
  }
}
