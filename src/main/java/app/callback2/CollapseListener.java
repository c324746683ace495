package app.callback2;

/**
 * Notified when a collapsible section changes its collapsed state.
 */
public interface CollapseListener {
    /**
     * The argument is the new state: true once the section is collapsed, false once it is
     * expanded.
     */
    void onCollapseChanged(boolean collapse);
}
