package com.dalbetia.trainticket;

public final class DragListViewStyleable
{

    /**
     * The _showHeader and _showFooter constants are indices into this array. Reorder them
     * together.
     */
    public static final int DragListView[] = {
        com.dalbetia.trainticket.R.attr.showHeader, com.dalbetia.trainticket.R.attr.showFooter
    };
    public static final int DragListView_showFooter = 1;
    public static final int DragListView_showHeader = 0;

}
