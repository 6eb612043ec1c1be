/*
 * Shows a list of card models in a RecyclerView, each row with a name, an amount, an image and a
 * check mark for one selected position. The layout id given to the constructor is inflated for
 * every row, and when it is the person-account card layout each row also gets a fixed size and
 * margins. Row taps are passed on as adapter positions to an OnItemClickListener. Callers change
 * the list and the selection through setters and must refresh the RecyclerView themselves.
 */
package cn.brivavex.account.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.mvp.model.MyEAccountCardModel;
import cn.brivavex.client.app.utils.DensityUtils;
import cn.brivavex.client.app.utils.ImageLoader;

import java.util.ArrayList;

public class MyEAccountCardAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MyEAccountCardModel> cardList;
    private int layoutId;//布局id
    /**
     * Starts at 0, so the first card shows the check mark until setSelectedPosition changes it.
     */
    private int selectedPosition = 0;    //选中的位置

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 绑定item的点击监听
     */
    private void bindClickListener(final ViewHolder holder) {
        // The position is read when the tap happens, not when the row is bound, so it follows
        // moves of the item; each bind replaces the old listener object with a new one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(holder.getAdapterPosition());//holder.d()是item的position
            }
        });
    }

    @Override
    public int getItemCount() {
        // cardList must be non-null by the time RecyclerView asks for the count.
        return cardList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((ViewHolder) holder, position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_item_ll)
        ImageView cardItemLl;
        @BindView(R.id.card_item_price_value_tv)
        TextView cardItemPriceValueTv;
        @BindView(R.id.card_item_award_tv)
        TextView cardItemAwardTv;
        @BindView(R.id.card_item_select_price_image)
        ImageView cardItemSelectPriceImage;
        @BindView(R.id.framelayout)
        FrameLayout framelay;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 加载要显示的控件
     */
    public void bindView(ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // The click listener is attached only to rows bound after a listener has been set.
        if (itemClickListener != null) {
            bindClickListener(holder);
        }
        MyEAccountCardModel model = cardList.get(position);
        holder.cardItemAwardTv.setText(model.getCartname());
        holder.cardItemPriceValueTv.setText(model.getCardmoney());

        ImageLoader.loadImage(context, model.getCardurl(),holder.cardItemLl, R.mipmap.account_carid_default_bg, R.mipmap.account_carid_default_bg);

        if (selectedPosition == position) {  //显示对钩
            holder.cardItemSelectPriceImage.setVisibility(View.VISIBLE);
        } else {  //隐藏对钩
            holder.cardItemSelectPriceImage.setVisibility(View.GONE);
        }
        // Only this layout gets a 128 x 72 dp frame; the first row has a 16 dp left margin and
        // every row has a 20 dp right margin, so the list starts 16 dp in and neighbouring cards
        // are 20 dp apart.
        if (layoutId == R.layout.person_account_cards_item_layout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(128.0F), DensityUtils.dp2px(72.0F));
            if (position == 0) {
                params.setMargins(DensityUtils.dp2px(16.0F), 0, DensityUtils.dp2px(20.0F), 0);//4个参数按顺序分别是左上右下
            } else {
                params.setMargins(DensityUtils.dp2px(0.0F), 0, DensityUtils.dp2px(20.0F), 0);//4个参数按顺序分别是左上右下
            }
            holder.framelay.setLayoutParams(params);
        }
    }

    /**
     * 设置item的监听事件
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MyEAccountCardAdapter(Context context, ArrayList<MyEAccountCardModel> cards, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.cardList = cards;
        this.layoutId = layoutId;
    }

    /**
     * There is no notify call here; the caller must refresh the RecyclerView after swapping the
     * list.
     */
    public void setCardList(ArrayList<MyEAccountCardModel> cards) {

        this.cardList = cards;
    }

    /**
     * 创建ViewHolder
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves the adding to RecyclerView.
        View view = inflater.inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
