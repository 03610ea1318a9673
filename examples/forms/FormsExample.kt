/*
 * Builds a four-question feedback form, registers it and a submit handler with MDFormsManager, and
 * answers it in two rounds, printing each submitForm result. The text area why carries a
 * visibility rule on comeBack's answer "no". The first round leaves why empty and gives nps 11,
 * outside a Net Promoter Score's usual 0 to 10; the second answers why and gives 7.
 */
package forms

import com.zalbetia.digital.mobilesdk.*

/** Builds a small feedback form, answers it and submits it; see the README. */
fun main() {
    val choices = listOf(MDFormAlternative("yes", "Yes"), MDFormAlternative("no", "No"))
    val comeBack = MDRadioButtonsFormComponent(1, label = "Would you come back?", alternatives = choices,
        uniqueName = "comeBack", required = true)
    val why = MDTextAreaFormComponent(2, label = "Why not?", uniqueName = "why", required = true,
        visibilityRule = MDFormVisibilityRule(mapOf("comeBack" to listOf("no"))))
    val nps = MDNPSFormComponent(3, label = "Would you recommend us?", uniqueName = "nps", required = true)
    val email = MDEmailFormComponent(4, label = "E-mail", uniqueName = "email", required = false)
    val form = MDCustomFormData("feedback", null, null, null, null, "Your visit", null, "Send", null,
        listOf(comeBack, why, nps, email))

    MDFormsManager.getInstance().addCustomForm(form)
    MDFormsManager.getInstance().submitHandler = { formId, _, components ->
        println("handed on $formId: " + components.joinToString { "${it.uniqueName}=${it.submittedValue}" })
    }
    form.onRender { components ->
        println("shown: " + components.filter { it.isVisible }.joinToString { it.uniqueName })
    }
    // A component with no validation prints null and an empty message, since both reads go through
    // ?. and the message defaults to an empty string.
    fun answer(component: MDFormComponent<*>, value: Any?) {
        println("answer ${component.uniqueName} = $value")
        component.submitUserInput(value)
        println("  valid=${component.validation?.isValid} ${component.validation?.errorMessage ?: ""}")
    }

    answer(comeBack, "no")
    answer(nps, 11)
    answer(email, "me@shop")
    println("submit: ${form.submitForm()}")
    answer(why, "Too far away.")
    answer(nps, 7)
    answer(email, "me@shop.example")
    println("submit: ${form.submitForm()}")
}
