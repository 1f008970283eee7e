/*
 * Shows the booking clauses handed over by the caller. initView reads the string list under the
 * intent extra clause, gives it to a HotelOrderItemAdapter on the shared terms layout, hides the
 * back control and sets up the close icon. Nothing is loaded from the network. The right image
 * finishes the page, and the pause and resume hooks report the page to Umeng analytics.
 */
package com.ixtador.activity.item;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.adapter.HotelOrderItemAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 预订条款
 */
public class OrderItemActivity extends BaseActivity {

    @ViewInject(R.id.apply_exper_item_noscrollview)
    private NoScrollListView apply_exper_item_noscrollview;

    @ViewInject(R.id.left_img)
    private ImageView left_img;

    @ViewInject(R.id.right_img)
    private ImageView right_img;

    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    private HotelOrderItemAdapter contentAdapter;

    /**
     * Read once from the intent in initView and passed straight to the adapter.
     */
    private List<String> clauses;

    @Override
    public int getContentViewRes() {
        return R.layout.activity_apply_exper_item;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        VUtils.setTitle(context,"预订条款" );
        VUtils.setBackGone(context);

        // getStringArrayListExtra returns null when the caller put no clause extra, and that null
        // goes to the adapter unchanged.
        clauses = getIntent().getStringArrayListExtra("clause");

        right_img.setImageResource(R.drawable.icon_chacha);
        right_img.setOnClickListener(this);

        contentAdapter = new HotelOrderItemAdapter(context,clauses);
        apply_exper_item_noscrollview.setAdapter(contentAdapter);
    }


    @Override
    public void pressEvent(int id) {
        // Only the right_img id is handled, and it closes the page.
        switch (id) {
            case R.id.right_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Reported under the simple class name, the same way the other terms screens report
        // theirs.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }
}
