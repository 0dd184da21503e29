// Stand-in for the IDE's UI-model validation states, results and styles.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

@Suppress("EnumEntryName")
enum class ValidationStates { validationPassed, validationError, validationWarning }

data class ValidationResult(val state: ValidationStates)

enum class ValidationStyle { Border, InnerBorder }

/** A control that shows the validation result held in its property. */
abstract class BeControlWithValidationOnProperty(children: List<BeControl> = emptyList()) : BeControl(children) {
  val validationResult: IProperty<ValidationResult> = Property(ValidationResult(ValidationStates.validationPassed))
  val validationStyle: IProperty<ValidationStyle> = Property(ValidationStyle.Border)
}
