/*
 * Forwards an adapter's data-set events to the owning wheel, calling invalidateWheel with false on
 * a change and with true on invalidation.
 */
package com.ralnevio.yuewuhe.view.wheelview.widget;

import android.database.DataSetObserver;

class WheelViewDataObserver extends DataSetObserver {

    final WheelView wheelView;

    WheelViewDataObserver(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void onChanged() {
        wheelView.invalidateWheel(false);
    }

    @Override
    public void onInvalidated() {
        wheelView.invalidateWheel(true);
    }
}
