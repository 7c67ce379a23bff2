/*
 * Supplies a combo box for choosing the distance metric, with choices that depend on the selected
 * neighbour search algorithm. initControl reads the stored algorithm and metric and fills the
 * list. A later call to setComboItems refills the list and restores the stored metric, or falls
 * back to the first entry. Each user choice passes through itemStateChanged to setControlValue,
 * which writes the metric property and notifies the context.
 */
package com.obvezo.hdbscan.ui;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.common.data.DataModel;
import com.obvezo.framework.ui.swing.PropertyControlContext;
import com.obvezo.framework.ui.swing.spi.PropertyControl;
import com.obvezo.ui.common.control.ControlEvent;
import com.obvezo.ui.common.control.ControlListener;
import com.obvezo.ui.swing.common.SwingFeatureUI;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class MetricComboBoxControl implements PropertyControl, ControlListener, ItemListener {

    private PropertyControlContext propertyControlContext = null;

    private JComboBox<String> comboBox = new JComboBox<String>();

    /**
     * Choices per algorithm: a name containing kdtree gets 7 metrics, one containing balltree gets
     * 9, and any other name gets all 11.
     */
    private final static List<String> METRIC_AUTO = Arrays.asList("Euclidean", "City Block", "L1", "L2", "Manhattan", "Bray-Curtis",
            "Canberra", "Chebyshev", "Correlation", "Minkowski", "Squared Euclidean");
    private final static List<String> METRIC_KDTREE = Arrays.asList("Euclidean", "City Block", "L1", "L2", "Manhattan",
            "Chebyshev", "Minkowski");
    private final static List<String> METRIC_BALLTREE = Arrays.asList("Euclidean", "City Block", "L1", "L2",
            "Manhattan", "Bray-Curtis", "Canberra", "Chebyshev", "Minkowski");

    /**
     * Stays null until the first setComboItems call, so the first fill only lists the choices and
     * restores no stored metric.
     */
    private String lastAlgo = null;
    /**
     * Once set, it is never cleared, so all later item events are forwarded.
     */
    private boolean preItemDeselected = false;

    public MetricComboBoxControl() {
        comboBox.addItemListener(this);
        comboBox.setRenderer(new ListRender());
    }

    /**
     * SELECTED events are ignored until a deselection has been seen. After that, both events of a
     * change are forwarded. Swing fires the deselection first, so the newly selected item is the
     * last value written.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            preItemDeselected = true;
        }
        if (preItemDeselected) {
            setControlValue(e.getItem());
        }
    }

    @Override
    public void controlValueChanged(ControlEvent event) {

    }

    @Override
    public void controlSelectionChanged(ControlEvent event) {

    }

    @Override
    public void dataModelUpdated(DataModel dataModel) {

    }

    @Override
    public void disposeControl() {

    }

    @Override
    public JComponent getUIComponent() {
        return comboBox;
    }

    @Override
    public Object getControlValue() {
        return comboBox.getSelectedItem();
    }

    /**
     * Must run before setControlValue, which uses the stored context.
     */
    @Override
    public void initControl(String propertyName, Properties properties, PropertyControlContext propertyControlContext) {
        comboBox.setEnabled(true);
        this.propertyControlContext = propertyControlContext;

        // The algorithm must be present, since toString is called on it; a metric that is not set
        // reads as "".
        String preSelected = Objects.toString(propertyControlContext.getExtensionObjectUI().getExtensionObject()
                .getProperty("hdbscan.metric"), "");

        String preAlgo = propertyControlContext.getExtensionObjectUI().getExtensionObject()
                .getProperty("hdbscan.algo").toString();
        setComboItems(preAlgo, preSelected);
        if(preAlgo != null){
            lastAlgo = preAlgo;
        }
    }

    /**
     * Requires a context that is a SwingFeatureUI, because the property is written through its
     * control manager.
     */
    @Override
    public void setControlValue(Object value) {
        String controlValue = (String) value;
        ((SwingFeatureUI) propertyControlContext).getControlManager().getPropertySetProvider()
                .setProperty("hdbscan.metric", controlValue);
        propertyControlContext.notifyControlValueChanged("hdbscan.metric");
    }

    @Override
    public void setControlEnabled(boolean value) {
        comboBox.setEnabled(value);
    }

    @Override
    public boolean isControlEnabled() {
        return comboBox.isEnabled();
    }

    /**
     * algoStr must not be null, since indexOf is called on it. The list is rebuilt from scratch on
     * each call.
     */
    public void setComboItems(String algoStr, String preSelected) {

        List<String> values = new ArrayList<>();

        if (algoStr.indexOf("kdtree") != -1) {
            values.addAll(METRIC_KDTREE);
        } else if (algoStr.indexOf("balltree") != -1) {
            values.addAll(METRIC_BALLTREE);
        } else {
            values.addAll(METRIC_AUTO);
        }

        setComboValues(values);
        if(lastAlgo != null){
            setSelectedValue(values, preSelected);
        }
        lastAlgo = algoStr;
    }

    /**
     * Clearing the list first keeps entries from an earlier algorithm out of the combo.
     */
    private void setComboValues(List<String> values) {
        comboBox.removeAllItems();
        for (String string : values) {
            comboBox.addItem(string);
        }
    }

    private void setSelectedValue(List<String> values, String selectedValue) {
        // Upper-cases only the first letter to match the list entries; for example, chebyshev
        // becomes Chebyshev. A null or empty value selects the first entry.
        if (selectedValue != null && !selectedValue.isEmpty())
            selectedValue = selectedValue.substring(0, 1).toUpperCase()
                    + selectedValue.substring(1, selectedValue.length());
        // Entries are compared case-sensitively, so city block becomes City block, which is not in
        // any list, and Euclidean is chosen instead.
        if (values.contains(selectedValue)) {
            comboBox.setSelectedItem(selectedValue);
        } else {
            comboBox.setSelectedItem(METRIC_AUTO.get(0));
        }
        // The property takes the metric that the combo shows.
        setControlValue(comboBox.getSelectedItem());
    }

}
