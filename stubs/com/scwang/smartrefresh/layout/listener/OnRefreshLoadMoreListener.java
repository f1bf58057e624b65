// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh): both callbacks.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
