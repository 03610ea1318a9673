/*
 * Tests the custom form model. Components validate each submitted answer, visibility rules show or
 * hide components according to other components' answers, and onRender reports the visible
 * components. submitForm either hands the values to the submitHandler of the MDFormsManager
 * singleton or lists the invalid visible fields. The helpers build a form with only title and
 * button text set, list visible components by unique name, and submit one answer, returning
 * "valid" or the validation message. The manager is process-wide, so forms and the handler set by
 * one test stay for the tests after it.
 */
package com.zalbetia.digital.mobilesdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MDCustomFormDataTest {
    private val ab = listOf(MDFormAlternative("a", "A"), MDFormAlternative("b", "B"))
    private val required = "This field is required and cannot be empty."

    private fun form(id: String, vararg components: MDFormComponent<*>) =
        MDCustomFormData(id, null, null, null, null, "Title", null, "Send", null, components.toList())

    private fun shown(components: List<MDFormComponent<*>>) = components.filter { it.isVisible }.map { it.uniqueName }

    private fun answer(component: MDFormComponent<*>, input: Any?): String? {
        component.submitUserInput(input)
        // Reads validation right after the answer is submitted; the !! expects a validation to
        // exist by then, and an invalid result gives its errorMessage.
        return component.validation!!.let { if (it.isValid) "valid" else it.errorMessage }
    }

    @Test
    fun onRenderCallsBackAtOnceAndAfterEachAnswer() {
        val pick = MDRadioButtonsFormComponent(1, alternatives = ab, uniqueName = "pick", required = true)
        val more = MDTextInputFormComponent(2, uniqueName = "more", required = false,
            visibilityRule = MDFormVisibilityRule(mapOf("pick" to listOf("b"))))
        val renders = mutableListOf<List<String>>()
        // onRender fires once straight away, with more hidden because pick has no answer yet, then
        // once after each answer, even one that leaves visibility unchanged.
        form("render", pick, more).onRender { renders += shown(it) }
        answer(pick, "b")
        answer(more, "text")
        assertEquals(listOf(listOf("pick"), listOf("pick", "more"), listOf("pick", "more")), renders)
    }

    @Test
    fun eachComponentKindValidatesItsAnswer() {
        // maxLength 3 allows exactly three characters: abcd fails and abc passes.
        val short = MDFormViewFormat(maxLength = 3)
        // Each case holds a component, the input to submit and the expected result. A text or
        // image component is valid with null even when required, NPS rejects a numeric string by
        // its type, and each rating kind checks its own range: 0 fails 1 to 10 but passes 0 to 10.
        val cases = listOf(
            Triple(MDTextFormComponent(1, text = "Hello", uniqueName = "text", required = true), null, "valid"),
            Triple(MDTextInputFormComponent(2, uniqueName = "name", required = true), "", required),
            Triple(MDTextInputFormComponent(3, format = short, uniqueName = "code", required = false), "abcd",
                "Text exceeds maximum length of 3 characters."),
            Triple(MDTextAreaFormComponent(4, format = short, uniqueName = "note", required = true), "abc", "valid"),
            Triple(MDEmailFormComponent(5, uniqueName = "email", required = false), "me@shop", "Invalid email format."),
            Triple(MDEmailFormComponent(6, uniqueName = "email2", required = true), "me@shop.example", "valid"),
            Triple(MDDropdownFormComponent(7, alternatives = ab, uniqueName = "select", required = false), "c",
                "Value should match the ID of one of the provided alternatives a, b"),
            Triple(MDCheckboxesFormComponent(8, alternatives = ab, uniqueName = "boxes", required = true), emptyList<String>(),
                required),
            Triple(MDCheckboxesFormComponent(9, alternatives = ab, uniqueName = "boxes2", required = false), listOf("a", "a"),
                "Duplicated values are not allowed."),
            Triple(MDRadioButtonsFormComponent(10, alternatives = ab, uniqueName = "radio", required = true), null, required),
            Triple(MDRatingFormComponent(11, uniqueName = "stars", required = true), 6,
                "Value must be an integer between 1 and 5. Value entered: 6"),
            Triple(MDRatingOneToSevenFormComponent(12, uniqueName = "seven", required = true), 7, "valid"),
            Triple(MDRatingOneToTenFormComponent(13, uniqueName = "ten", required = true), 0,
                "Value must be an integer between 1 and 10. Value entered: 0"),
            Triple(MDRatingZeroToTenFormComponent(14, uniqueName = "zero", required = true), 0, "valid"),
            Triple(MDNPSFormComponent(15, uniqueName = "nps", required = true), "9",
                "Expected integer between 0 and 10, got String."),
            Triple(MDImageFormComponent(16, "https://img.test/a.png", null, null, "image", required = true, conditions = null),
                null, "valid"),
        )
        form("validate", *cases.map { it.first }.toTypedArray())
        for ((component, input, expected) in cases) {
            // The unique name is the assertion message, so a failure names its case.
            assertEquals(component.uniqueName, expected, answer(component, input))
        }
    }

    @Test
    fun visibilityRulesHideAndShowComponentsAsAnswersChange() {
        val boxes = MDCheckboxesFormComponent(1, alternatives = ab, uniqueName = "boxes", required = false)
        val radio = MDRadioButtonsFormComponent(2, alternatives = ab, uniqueName = "radio", required = false)
        val both = MDTextAreaFormComponent(3, uniqueName = "both", required = false,
            visibilityRule = MDFormVisibilityRule(mapOf("boxes" to listOf("b"), "radio" to listOf("a"))))
        var last = emptyList<String>()
        form("visibility", boxes, radio, both).onRender { last = shown(it) }
        answer(boxes, listOf("a", "b"))
        assertEquals(listOf("boxes", "radio"), last)
        answer(radio, "a")
        assertEquals(listOf("boxes", "radio", "both"), last)
        answer(both, "kept while shown")
        // Removing b hides both again, and hiding discards its answer, so submittedValue goes back
        // to null.
        answer(boxes, listOf("a"))
        assertEquals(listOf("boxes", "radio"), last)
        assertNull(both.submittedValue)
    }

    @Test
    fun submitFormHandsTheFormOnOrListsEachInvalidVisibleField() {
        val name = MDTextInputFormComponent(1, uniqueName = "name", required = true)
        val email = MDEmailFormComponent(2, uniqueName = "email", required = true)
        val hidden = MDTextAreaFormComponent(3, uniqueName = "hidden", required = true,
            visibilityRule = MDFormVisibilityRule(mapOf("name" to listOf("nobody"))))
        val form = form("submit", name, email, hidden)
        val handedOn = mutableListOf<String>()
        MDFormsManager.getInstance().addCustomForm(form)
        MDFormsManager.getInstance().submitHandler = { id, _, components ->
            handedOn += id + components.map { it.submittedValue } }
        answer(email, "not-an-email")
        // Failures are listed in component order, one per line as uniqueName: message; name fails
        // as required because it has no answer yet.
        assertEquals(MDFormSubmissionResult(false, "Custom Form validation failed. The following components are invalid:" +
            "\nname: $required\nemail: Invalid email format."), form.submitForm())
        answer(name, "Ann")
        answer(email, "ann@shop.example")
        assertEquals(MDFormSubmissionResult(true), form.submitForm())
        // Only the valid submission reaches the handler, which receives the form id and every
        // component's value, including null for the hidden one.
        assertEquals(listOf("submit[Ann, ann@shop.example, null]"), handedOn)
        // This form is never added to the manager, so submitForm cannot find it by its id.
        val unknown = MDCustomFormData("unknown", null, null, null, null, null, null, null, null)
        assertEquals(MDFormSubmissionResult(false, "No custom form with this formId is known."), unknown.submitForm())
    }

    @Test
    fun declineFormRemovesTheForm() {
        val form = form("decline")
        MDFormsManager.getInstance().addCustomForm(form)
        form.declineForm()
        assertNull(MDFormsManager.getInstance().findCustomForm("decline"))
    }
}
