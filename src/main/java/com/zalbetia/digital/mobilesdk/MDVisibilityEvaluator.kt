/*
 * Decides whether a form component shows by matching its rule's conditions against the submitted
 * values of the other components.
 */
package com.zalbetia.digital.mobilesdk

internal class MDVisibilityEvaluator {

    /**
     * A component without conditions is always visible; otherwise each condition is checked
     * against the submitted value of the component that it names.
     */
    fun evaluate(component: MDFormComponent<*>, components: List<MDFormComponent<*>>): Boolean {
        val rule = component.conditions ?: return true
        return rule.conditions.all { (uniqueName, answers) ->
            val value = components.find { it.uniqueName == uniqueName }?.submittedValue
            // A list value, as from a checkbox, passes if any chosen item is listed. A component
            // that is not found gives null, so its condition fails.
            if (value is List<*>) value.any { it in answers } else value in answers
        }
    }
}
