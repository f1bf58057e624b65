/*
 * Shows a single message. The bean that MyNewsActivity put under the "MyNewsBean" extra is read
 * before the views exist. initDataAfterView then starts the presenter's detail request for the
 * bean's id and fills the screen from the extra: the notice becomes the title and the content is
 * rendered from HTML. onDestroy detaches the presenter.
 */
package com.evdanix.ai_class.ui.mynews.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.MyNewsBean;
import com.evdanix.ai_class.ui.mynews.presenter.NewsDetailPresenter;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.utils.HtmlUtils;
import com.evdanix.tool_core.view.TitleView;

public class NewsDetailActivity extends DActivity implements NewsDetailView {

    private TitleView titleView;
    private TextView titleText;
    private TextView contentText;
    private NewsDetailPresenter presenter;
    private MyNewsBean newsBean;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_banji_newsdetail;
    }

    @Override
    public void initDataBeforeView() {
        presenter = new NewsDetailPresenter(this);
        // Cast from the Serializable extra stored by MyNewsActivity.openDetail; if the extra is
        // absent, this is null.
        newsBean = (MyNewsBean) getIntent().getSerializableExtra("MyNewsBean");
    }

    @Override
    public void findView(View view, Bundle bundle) {
        titleView = (TitleView) FBIA(R.id.title_view);
        titleText = (TextView) FBIA(R.id.tv_title);
        contentText = (TextView) FBIA(R.id.tv_content);
    }

    @Override
    public void initDataAfterView() {
        // The id is read before showDetail's null check, so this screen needs the extra to be
        // present.
        presenter.getNewsBean(newsBean.getId());
        showDetail(newsBean);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        titleView.setBgColor(R.color.white).setMiddleText("查看消息", 18, R.color.cl_333333).
                setLeftImageSized(R.drawable.ai_v3_0_banji_work_cancel, 20, 20, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference once this screen is destroyed.
        presenter.detachView();
    }

    /**
     * Does nothing for a null bean; the title is set as plain text, while the content goes through
     * HtmlUtils.fromHtml before display.
     */
    public void showDetail(MyNewsBean bean) {
        if (bean != null) {
            titleText.setText(bean.getNotice());
            contentText.setText(HtmlUtils.fromHtml(bean.getContent()));
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {

    }
}
