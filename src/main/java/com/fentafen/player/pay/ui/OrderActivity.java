/*
 * Lists the user's orders page by page, with pull-to-refresh and load-more. refreshData and both
 * gestures call OrderViewModel.loadOrders with currentPage, and the reply arrives through
 * orderListResult, which is observed in loadData. onOrderListLoaded takes the page number and
 * total page count from the server, clears the list on page 1 and appends the rest. orders is the
 * list handed to the adapter. loadingMore lets a failed load-more undo its page increment.
 */
package com.fentafen.player.pay.ui;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.fentafen.commonbusiness.api.osea.ApiResult;
import com.fentafen.commonbusiness.base.BaseActivity;
import com.fentafen.commonbusiness.model.pay.OrderItemBean;
import com.fentafen.commonbusiness.model.pay.OrderListBean;
import com.fentafen.commonbusiness.utils.RecyclerUtils;
import com.fentafen.player.R;
import com.fentafen.player.pay.adapter.OrderAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.fentafen.player.pay.viewmodel.OrderViewModel;

public class OrderActivity extends BaseActivity {
    private int currentPage = 1;
    private List<OrderItemBean> orders = new ArrayList<>();
    /**
     * -1 means the total page count is not yet known, so load-more is allowed until the first
     * successful reply.
     */
    private int totalPages = -1;
    /**
     * True while a load-more request for currentPage is in flight.
     */
    private boolean loadingMore;

    private OrderAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    private OrderViewModel presenter;

    public static void start(Context ctx) {
        Intent starter = new Intent(ctx, OrderActivity.class);
        ctx.startActivity(starter);
    }

    /**
     * Shows the blocking loader, which onOrderListLoaded hides, and requests whatever page
     * currentPage holds.
     */
    @Override
    protected void refreshData() {
        showLoading("", true);
        presenter.loadOrders(currentPage);
    }

    @Override
    protected void initViews() {
        presenter = getViewModel(OrderViewModel.class);

        refreshLayout = findViewById(R.id.refresh_order_layout);
        RecyclerView rv = findViewById(R.id.rv_order);
        RecyclerUtils.initLinear(rv, context);
        adapter = new OrderAdapter(context, orders);
        rv.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_layout;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.black;
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull resets to page 1 and clears loadingMore, so a failure here does not step
                // the page back.
                currentPage = 1;
                loadingMore = false;
                presenter.loadOrders(currentPage);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Stop once the last known page has been loaded
                if (totalPages != -1 && currentPage == totalPages) {
                    // Ends the footer after 10 ms as successful and marks that there is no more
                    // data.
                    refreshLayout.finishLoadMore(10,true,true);
                    showToast("no more data");
                } else {
                    // The page advances before the reply, and onOrderListLoaded undoes it if the
                    // request fails. From page 2 of 5, page 3 is requested.
                    currentPage += 1;
                    loadingMore = true;
                    presenter.loadOrders(currentPage);
                }
            }
        });
    }


    @Override
    protected void loadData() {
        presenter.orderListResult.observe(this, apiResult -> onOrderListLoaded(apiResult));
    }

    /**
     * Both refresh indicators are stopped, whichever gesture started the request.
     */
    private void onOrderListLoaded(ApiResult<OrderListBean> apiResult) {
        hideLoading();

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        if (apiResult.isSuccess()) {
            loadingMore = false;
            OrderListBean model = apiResult.getData();

            if (model.getPage() != null) {
                // The server's page id replaces the local counter, so currentPage follows what was
                // actually returned.
                currentPage = model.getPage().getPageId();
                totalPages = model.getPage().getTotalPages();

                // Page 1 clears the old rows so a refresh replaces them; later pages append.
                if (model.getPage().getPageId() == 1) {
                    orders.clear();
                }
            }

            if (model.getData() != null) {
                orders.addAll(model.getData());
                adapter.setList(orders);
            }
        } else {
            // Only a failed load-more steps back, so the next attempt asks for the same page
            // again; a failed refresh stays on page 1.
            if (loadingMore) {
                currentPage -= 1;
                loadingMore = false;
            }
            showToast("data is gone");
        }
    }
}
