/*
 * Turns a Swing JComboBox into a remote UI model control and keeps the two in step. `convert`
 * picks the editable or non-editable builder, then attaches the shared tracking for the enabled
 * flag, the default properties and the validation status. Each builder renders every model item
 * through the combo's own list cell renderer and converts the result to a model control. Selection
 * changes made on the model side are written back to the Swing combo between the
 * `beforeModelChange` and `afterModelChange` hooks. In the non-editable path, Swing model events
 * can also rebuild the item list for as long as the lifetime lasts.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlWithValidationOnProperty
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeEmptyBorder
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import javax.swing.JComboBox
import javax.swing.JList
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

class JComboBoxConverter<T>: RdConverter<JComboBox<T>> {
    override fun convert(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
        // The cast lets the shared enabled and validation handling below work on whichever control
        // type was built.
        val property = (if(!component.isEditable) getNonEditable(component, lifetime, trackOptions) else getEditable(component, lifetime, trackOptions)) as BeControlWithValidationOnProperty
        property.enabled.set(component.isEnabled)

        ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, property, lifetime)

        // ERROR_ITEM maps to an error and WARNING_ITEM to a warning, and null resets the result to
        // passed; any other value leaves the previous result in place.
        ComponentPropertiesTrackerUtil.trackComponentNamedProperty(component, VALIDATION_STATUS_KEY, trackOptions, lifetime) {
            when (it) {
                ERROR_ITEM -> property.validationResult.set(ValidationResult(ValidationStates.validationError))
                WARNING_ITEM -> property.validationResult.set(ValidationResult(ValidationStates.validationWarning))
            }
            if(it == null) {
                property.validationResult.set(ValidationResult(ValidationStates.validationPassed))
            }
        }

        // A missing or non-Boolean client property counts as false.
        val keepBorder = component.getClientProperty(COMPONENT_KEEP_BORDER_KEY) as? Boolean ?: false
        if(keepBorder) return property.withBorder(BeEmptyBorder())

        return property
    }

    private fun getEditable(component: JComboBox<T>,
                            lifetime: Lifetime,
                            trackOptions: TrackOptions
    ): BeEditorComboBox {
        fun convertEditableItems(): List<BeControl> {
            return component.convertItems { item, i ->
                val rendererComponent = component.renderer.getListCellRendererComponent(JList(), item, i, false, false)
                rendererComponent.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
            }
        }
        val comboBoxItems= convertEditableItems()

        // Unlike the items, the editor component is converted with the caller's full track
        // options.
        val editableComponent = component.editor.editorComponent.toBeModel(trackOptions, lifetime)
        return BeEditorComboBox(editableComponent).apply {
            values.addAll(comboBoxItems)
            validationStyle.set(ValidationStyle.Border)
            // In this path the write-back is not gated by `modelChangeTrack`.
            selectedIndex.change.advise(lifetime) {
                trackOptions.beforeModelChange?.invoke()
                component.selectedIndex = it
                trackOptions.afterModelChange?.invoke()
            }
        }
    }

    private fun getNonEditable(
        component: JComboBox<T>,
        lifetime: Lifetime,
        trackOptions: TrackOptions
    ):BeComboBox {
        fun convertNonEditableItems(): List<BeControl> {
            return component.convertItems { item, i ->
                val rendererComponent = component.renderer.getListCellRendererComponent(JList(), item, i, false, false)
                rendererComponent.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
            }
        }
        val comboBoxItems = convertNonEditableItems().toMutableList()

        // With nothing selected, `selectedIndex` is -1, so `getOrNull` yields null and the first
        // item is shown. With an empty model, the renderer is asked for a null item at index 0.
        val controlForRender = comboBoxItems.getOrNull(component.selectedIndex) ?: comboBoxItems.firstOrNull()
        ?: component.renderer.getListCellRendererComponent(JList(), null, 0, false, false).toBeModel(trackOptions, lifetime)
        val beComboBox = combobox(lifetime, comboBoxItems, controlForRender, "", { c ->
            if (trackOptions.modelChangeTrack) {
                trackOptions.beforeModelChange?.invoke()
                // If the provider is absent or returns something other than a JComboBox, the
                // original component is used.
                val componentForAction = trackOptions.modelChangeComponentProvider?.invoke() as? JComboBox<*> ?: component
                // `indexOf` matches by equality, so a control that is no longer in the list gives
                // -1.
                componentForAction.selectedIndex = comboBoxItems.indexOf(c)
                trackOptions.afterModelChange?.invoke()
            }
        }, { c -> c })

        if(trackOptions.componentChangeTrack) {
            // Rebuilds the combobox items whenever the Swing model changes
            val dataListener = object : ListDataListener {
                override fun intervalAdded(e: ListDataEvent) {
                    updateValues()
                }

                override fun intervalRemoved(e: ListDataEvent) {
                    updateValues()
                }

                override fun contentsChanged(e: ListDataEvent) {
                    updateValues()
                }

                // The event's interval is ignored and every item is reconverted. `comboBoxItems`
                // is refilled in place so that the selection callback's `indexOf` searches the
                // current items.
                private fun updateValues() {
                    comboBoxItems.clear()
                    comboBoxItems.addAll(convertNonEditableItems())
                    beComboBox.values.clear()
                    beComboBox.values.addAll(comboBoxItems)
                }
            }
            // The listener is added only if the lifetime is still alive, and it is removed when
            // the lifetime ends.
            lifetime.bracketIfAlive({ component.model.addListDataListener(dataListener) }, { component.model.removeListDataListener(dataListener) })
        }

        return beComboBox
    }

    /**
     * Visits model indices from 0 until `size`, so an empty model yields an empty list.
     */
    private fun <R> JComboBox<T>.convertItems(itemConverter: (T?, index: Int) -> R): List<R> {
        return (0 until this.model.size).map {
            val item = this.model.getElementAt(it)
            itemConverter(item, it)
        }
    }
}
