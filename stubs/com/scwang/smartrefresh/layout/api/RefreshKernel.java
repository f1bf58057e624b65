// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh): what a header/footer may ask of its layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    RefreshKernel setState(RefreshState state);

    RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor);
}
