/*
 * Binds a list of TrainInfo records to list rows, one row per train, showing code, times,
 * stations, journey duration, a ticket badge and one representative fare. getView reuses rows
 * through a view holder kept as the row tag. It reads each train's string fields, where "" or "-"
 * mean absent, a rule shared by the parseSeatCount overloads and isAvailable, which feed the
 * ticket total and the fare choice.
 */
package com.dalbetia.trainticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetia.trainticket.R;
import com.dalbetia.trainticket.entity.TrainInfo;

import java.util.List;

/**
 * 车次信息列表查询 适配器
 * @ClassName:TrainListAdapter
 */
public class TrainListAdapter extends BaseAdapter {
	
	/**
	 * Used to inflate row layouts and to read colour resources.
	 */
	Context context;

	/**
	 * Held by reference, not copied; getCount and getTrain read it on every call.
	 */
	private List<TrainInfo> trains;
	
	/**
	 * Returns 0 for "" or "-", otherwise the integer value; other non-numeric text throws
	 * NumberFormatException and null throws NullPointerException. getView also uses it for the
	 * duration in minutes, e.g. "135" gives 135.
	 */
	public int parseSeatCount(String count) {
		if(count.equals("") || count.equals("-")){
		       return 0;
	   }
	   return Integer.valueOf(count);
	}
	
	

	/**
	 * Returns ticket as an integer only when both count and ticket are present. E.g. count "933",
	 * ticket "20" gives 20; count "-", ticket "20" gives 0.
	 */
	public int parseSeatCount(String count, String ticket) {
		if ((ticket.equals("") || ticket.equals("-")) || (count.equals("") || count.equals("-"))) {
			return 0;
		}
		return Integer.valueOf(ticket);
	}

	/**
	 * Returns ticket only when it is present and at least one of the three counts is present.
	 * getView passes "" as thirdCount in one call, so there only the first two decide.
	 */
	public int parseSeatCount(String firstCount, String secondCount, String thirdCount, String ticket) {
		if ((ticket.equals("") || ticket.equals("-")) || ((firstCount.equals("") || firstCount.equals("-"))
				&& (secondCount.equals("") || secondCount.equals("-"))
				&& (thirdCount.equals("") || thirdCount.equals("-")))) {
			return 0;
		}
		return Integer.valueOf(ticket);
	}

	public TrainListAdapter(Context context,List<TrainInfo> trains) {
		super();
		this.context = context;
		this.trains = trains;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list.
	 */
	public TrainInfo getTrain(int i) {
		return trains.get(i);
	}

	/**是否为有效值（非空且非"-"）**/
	public boolean isAvailable(String count) {
		if (count.equals("") || count.equals("-")) {
			return false;
		}
		return true;
	}

	
	@Override
	public int getCount() {
		return trains.size();
	}

	@Override
	public Object getItem(int i) {
		return getTrain(i);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}

	/**
	 * Rows are reused through the TrainViewHolder tag. Any exception while binding is printed and the
	 * row is still returned, so it can keep text from the item it showed before.
	 */
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		TrainViewHolder viewHolder = null;
		// Only a freshly inflated row looks up its child views; reused rows take them from the tag
		// set below.
		if (view == null) {
			viewHolder = new TrainViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.questticketresult_listadapter, null);
			viewHolder.trainCodeView = (TextView) view.findViewById(R.id.train_code_adapter);
			viewHolder.fromTimeView = (TextView) view.findViewById(R.id.from_time_adapter);
			viewHolder.fromStationView = (TextView) view.findViewById(R.id.from_station_adapter);
			viewHolder.arriveTimeView = (TextView) view.findViewById(R.id.arrive_time_adapter);
			viewHolder.arriveStationView = (TextView) view.findViewById(R.id.arrive_station_adapter);
			viewHolder.durationView = (TextView) view.findViewById(R.id.train_time_over);
			viewHolder.priceView = (TextView) view.findViewById(R.id.train_price);
			viewHolder.seatTypeView = (TextView) view.findViewById(R.id.train_seat_type);
			viewHolder.ticketStatusView = (TextView) view.findViewById(R.id.train_have_bill);
			viewHolder.beginIconView = (ImageView) view.findViewById(R.id.train_selcect_begin_img);
			viewHolder.endIconView = (ImageView) view.findViewById(R.id.train_selcect_end_img);
			view.setTag(viewHolder);
		}
		viewHolder = (TrainViewHolder) view.getTag();
		try {
			TrainInfo train = getTrain(position);
			String fromStation = train.getFrom_station();
			String arriveStation = train.getArrive_station();
			String startStation = train.getStart_station();
			String endStation = train.getEnd_station();

			// The left icon is start_icon when the boarding station is where the train begins,
			// otherwise pass_icon; the right icon applies the same rule to the train's final
			// station. A null station throws here and is caught by the outer catch.
			if (fromStation.equals(startStation)) {
				viewHolder.beginIconView.setBackgroundResource(R.drawable.start_icon);
			} else {
				viewHolder.beginIconView.setBackgroundResource(R.drawable.pass_icon);
			}
			if (arriveStation.equals(endStation)) {
				viewHolder.endIconView.setBackgroundResource(R.drawable.end_icon);
			} else {
				viewHolder.endIconView.setBackgroundResource(R.drawable.pass_icon);
			}

			// 车次信息Area
			int cost_time = parseSeatCount(train.getCost_time());
			viewHolder.trainCodeView.setText(train.getTrain_code());
			viewHolder.fromTimeView.setText(train.getFrom_time());
			viewHolder.fromStationView.setText(fromStation);
			viewHolder.arriveTimeView.setText(train.getArrive_time());
			viewHolder.arriveStationView.setText(arriveStation);
			// cost_time is in minutes: "135" gives 135 / 60 = 2 and 135 % 60 = 15, shown as
			// 2小时15分; "" or "-" gives 0小时0分.
			viewHolder.durationView.setText(String.valueOf(cost_time / 60) + "小时" + (cost_time % 60) + "分");

			String swz = train.getSwz();
			String tdz = train.getTdz();
			String zy_num = train.getRz1_num();
			String ze_num = train.getRz2_num();
			String zy = train.getRz1();
			String ze = train.getRz2();
			String gwx = train.getGwx();
			String ruanwo_num = train.getRw_num();
			String rws =  train.getRws();
			String rwx =  train.getRwx();
			String yw_num = train.getYw_num();
			String yws = train.getYws();
			String ywx = train.getYwx();
			String ywz = train.getYwz();
			String rz = train.getRz();
			String rz_num = train.getRz_num();
			String yz_num = train.getYz_num();
			String yz = train.getYz();
			String wz = train.getWz();

			// Stays 0 if any term throws, since the sum is assigned only after all six terms
			// parse; the row then shows 无票.
			int totalSeat = 0;
			try {
				// For six seat classes, adds the count field when the matching price field is also
				// present; swz, tdz, gwx and wz are not counted.
				totalSeat = totalSeat + parseSeatCount(zy, zy_num) + parseSeatCount(ze, ze_num) + parseSeatCount(rz, rz_num)
						+ parseSeatCount(rwx, rws, "", ruanwo_num) + parseSeatCount(ywx, yws, ywz, yw_num)
						+ parseSeatCount(yz, yz_num);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// At 100 or more only 有票 is shown, at 0 or less 无票, in between the exact count, e.g.
			// 35 gives 35张.
			if (totalSeat >= 100) {
				viewHolder.ticketStatusView.setText("有票");
				viewHolder.ticketStatusView.setBackgroundResource(R.drawable.blue_bk);
				viewHolder.ticketStatusView.setTextColor(context.getResources().getColor(R.color.white));
			} else if (totalSeat <= 0) {
				viewHolder.ticketStatusView.setText("无票");
				viewHolder.ticketStatusView.setBackgroundResource(R.drawable.gray_bk);
				viewHolder.ticketStatusView.setTextColor(context.getResources().getColor(R.color.gray));
			} else  {
				viewHolder.ticketStatusView.setText(totalSeat + "张");
				viewHolder.ticketStatusView.setBackgroundResource(R.drawable.blue_bk);
				viewHolder.ticketStatusView.setTextColor(context.getResources().getColor(R.color.white));
			}

			// 票价 以及 坐位类型Area
			if (isAvailable(yz)) {
				viewHolder.priceView.setText("￥" + yz);
				viewHolder.seatTypeView.setText("硬座");
			} else if (isAvailable(rz)) {
				viewHolder.priceView.setText("￥" + rz);
				viewHolder.seatTypeView.setText("软座");
			} else if (parseSeatCount(yw_num) > 0 && isAvailable(ywx)) {
				viewHolder.priceView.setText("￥" + ywx);
				viewHolder.seatTypeView.setText("硬卧");
			} else if (isAvailable(ze)) {
				viewHolder.priceView.setText("￥" + ze);
				viewHolder.seatTypeView.setText("二等座");
			} else if (isAvailable(zy)) {
				viewHolder.priceView.setText("￥" + zy);
				viewHolder.seatTypeView.setText("一等座");
			} else if (isAvailable(rwx)) {
				viewHolder.priceView.setText("￥" + rwx);
				viewHolder.seatTypeView.setText("软卧");
			} else if (isAvailable(gwx)) {
				viewHolder.priceView.setText("￥" + gwx);
				viewHolder.seatTypeView.setText("高级软卧");
			} else if (isAvailable(tdz)) {
				viewHolder.priceView.setText("￥" + tdz);
				viewHolder.seatTypeView.setText("特等座");
			} else if (isAvailable(swz)) {
				viewHolder.priceView.setText("￥" + swz);
				viewHolder.seatTypeView.setText("商务座");
			} else if (isAvailable(wz)) {
				viewHolder.priceView.setText("￥" + wz);
				viewHolder.seatTypeView.setText("无座");
			} else {
				viewHolder.priceView.setText("----");
				viewHolder.seatTypeView.setText("----");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}
}
