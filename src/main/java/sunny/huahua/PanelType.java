package sunny.huahua;

/**
 * The panels above the menu bar; each value is the view id of that panel's icons
 */
public enum PanelType {
    PANEL_BRUSH(10001),
    PANEL_COLOR(10002),
    PANEL_SHAPE(10003);

    private int value;

    private PanelType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
