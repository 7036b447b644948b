/*
 * Fills one passenger row of the order detail list. setupView finds the row's TextViews and stores
 * them in a PassageViewHolder set as the view's tag; bindView reads that tag, takes the
 * QueryPassage at the position from the adapter, and lays the row out in one of two shapes chosen
 * by activity.isRefundableStatus(orderStatus): carriage, seat and price rows visible, or those
 * hidden with the ticket type moved to typeGoneView. Name, id number, price and insurance are
 * filled in both shapes.
 */
package com.dalbetia.trainticket.activity;

import android.view.View;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.adapter.GenericListAdapter;
import com.dalbetia.trainticket.adapter.ItemViewCallback;
import com.dalbetia.trainticket.entity.QueryPassage;

// 乘客信息列表帮助类
class PassageItemBinder implements ItemViewCallback {
    final OrderDetailActivity activity;

    PassageItemBinder(OrderDetailActivity activty) {
        super();
        this.activity = activty;
    }

    @Override
    public void setupView(View view, int position,
                          GenericListAdapter adapter) {
        TextView idCardValueView = (TextView) view
                .findViewById(R.id.item_order_passage_idcard_value);
        TextView insuranceValueView = (TextView) view
                .findViewById(R.id.item_order_passage_insurance_value);
        TextView nameValueView = (TextView) view
                .findViewById(R.id.item_order_passage_name_value);
        TextView priceValueView = (TextView) view
                .findViewById(R.id.item_order_passage_price_value);
        TextView seat_id_valueView = (TextView) view
                .findViewById(R.id.item_order_passage_seatid_value);
        TextView typeView = (TextView) view
                .findViewById(R.id.item_order_passage_type);

        TextView typeViewGone = (TextView) view
                .findViewById(R.id.item_order_type_gone);
        TextView seat_idView = (TextView) view
                .findViewById(R.id.item_order_passage_seatid);
        TextView priceName = (TextView) view
                .findViewById(R.id.item_order_passage_price_name);
        // Same id as priceValueView above, so both holder fields refer to one TextView and
        // visibility set through either applies to it.
        TextView priceValue = (TextView) view
                .findViewById(R.id.item_order_passage_price_value);

        PassageViewHolder viewHolder = new PassageViewHolder(
                activity);
        viewHolder.nameValueView = nameValueView;
        viewHolder.idCardValueView = idCardValueView;
        viewHolder.typeView = typeView;
        viewHolder.priceValueView = priceValueView;
        viewHolder.insuranceValueView = insuranceValueView;
        viewHolder.seatIdValueView = seat_id_valueView;
        viewHolder.typeGoneView = typeViewGone;
        viewHolder.seatIdView = seat_idView;
        viewHolder.priceNameView = priceName;
        viewHolder.priceValueView2 = priceValue;

        // bindView reads its views only from this tag, so setupView must have run on the same view
        // first.
        view.setTag(viewHolder);
    }

    @Override
    public void bindView(View view, int position,
                         GenericListAdapter adapter) {
        PassageViewHolder viewHolder = (PassageViewHolder) view
                .getTag();
        // The adapter item must be a QueryPassage; this cast sits outside the try, so another type
        // throws out of bindView.
        QueryPassage tempPass = (QueryPassage) adapter.getItem(position);
        try {
            // Rows are display-only: selection, touch focus and the enabled state are turned off
            // on every bind.
            view.setSelected(false);
            view.setFocusableInTouchMode(false);
            view.setEnabled(false);

            // Both branches set the visibility of every view they toggle, so the outcome does not
            // depend on the state the view had before this bind.
            if (activity.isRefundableStatus(activity.orderStatus)) {
                // A Ticket_type of "1" shows a child ticket, and any other value shows adult.
                viewHolder.typeView.setText(tempPass
                        .getTicket_type().equals("1") ? "儿童票" : "成人票");

                viewHolder.seatIdValueView
                        .setVisibility(View.VISIBLE);
                viewHolder.seatIdView.setVisibility(View.VISIBLE);

                viewHolder.priceNameView
                        .setVisibility(View.VISIBLE);
                viewHolder.priceValueView2
                        .setVisibility(View.VISIBLE);

                // 增加车厢号
                String trainBox = "";
                String seatIdNum = "";
                // Carriage and seat are skipped when null or the literal string "null": train_box
                // "05" with seat_no "12A" shows "05 车厢12A", while a null train_box with seat "12A"
                // shows just "12A".
                if (tempPass.getTrain_box() != null
                        && !tempPass.getTrain_box()
                        .equals("null")) {
                    trainBox = tempPass.getTrain_box()
                            + " 车厢";

                }
                if (tempPass.getSeat_no() != null
                        && !tempPass.getSeat_no()
                        .equals("null")) {
                    seatIdNum = tempPass.getSeat_no();

                }

                viewHolder.seatIdValueView
                        .setText(trainBox + seatIdNum);
                viewHolder.typeGoneView.setVisibility(View.GONE);
            } else {
                viewHolder.seatIdValueView
                        .setVisibility(View.GONE);
                viewHolder.seatIdView.setVisibility(View.GONE);

                viewHolder.priceNameView
                        .setVisibility(View.GONE);
                viewHolder.priceValueView2
                        .setVisibility(View.GONE);

                viewHolder.typeGoneView
                        .setVisibility(View.VISIBLE);
                viewHolder.typeGoneView.setText(tempPass
                        .getTicket_type().equals("1") ? "儿童票" : "成人票");
                // In this shape typeView carries the price, as 票价:<price>元, while the ticket type
                // goes to typeGoneView.
                viewHolder.typeView.setText("票价:"
                        + tempPass.getTicket_price() + "元");

            }

            viewHolder.priceValueView.setText(tempPass
                    .getTicket_price() + "元");
            viewHolder.nameValueView.setText(tempPass
                    .getUser_name());
            viewHolder.idCardValueView.setText(tempPass
                    .getUser_ids());
            // Bx of "1" shows a 20元 insurance charge; any other non-null value shows 无.
            viewHolder.insuranceValueView.setText(tempPass
                    .getBx().equals("1") ? "20元" : "无");

        } catch (Exception e) {
            // A failure here, such as a null Ticket_type or Bx, is only logged. The row is left
            // partly filled and may keep values from an earlier item if the view is reused.
            e.printStackTrace();
        }

    }

}
