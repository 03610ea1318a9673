/*
 * Keeps custom forms in memory by formId and passes each submission to a handler that the caller
 * sets. With no handler set, a submission is dropped. One instance, built when the class loads, is
 * shared through getInstance.
 */
package com.zalbetia.digital.mobilesdk

/**
 * Keeps the custom forms that it is given and hands each submitted form on to [submitHandler].
 * The forms service that a submitted form goes to is not in the tree.
 */
internal class MDFormsManager private constructor() {
    private val customForms = mutableMapOf<String, MDCustomFormData>()
    var submitHandler: ((String, MDCustomFormData, List<MDFormComponent<*>>) -> Unit)? = null

    fun addCustomForm(form: MDCustomFormData) {
        // A form whose formId is already stored replaces the earlier one.
        customForms[form.formId] = form
    }

    fun findCustomForm(formId: String): MDCustomFormData? = customForms[formId]

    /**
     * Removes by the form's formId, so it also drops a different object stored under that id.
     */
    fun removeCustomForm(form: MDCustomFormData) {
        customForms.remove(form.formId)
    }

    fun submitCustomForm(formId: String, form: MDCustomFormData, components: List<MDFormComponent<*>>) {
        submitHandler?.invoke(formId, form, components)
    }

    companion object {
        private val instance = MDFormsManager()

        fun getInstance() = instance
    }
}
