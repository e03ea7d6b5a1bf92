/*
 * Turns the image file name carried by a question into the matching compiled drawable id so the
 * sign can be drawn from the app's resources. The single method compares the name against a fixed
 * list of file names, ignoring case, and returns -1 when nothing matches.
 */
package com.ralnoro.utils;

import com.ralnoro.activity.R;

public class ResourceManager {
	
	public static int getImageId(String imgName) {
		// -1 is the result for an unrecognised name; QuestionView passes it to getDrawable and
		// catches the resulting NotFoundException, so the question is shown without a picture.
		int id = -1;
		// Case is ignored but the extension is required: "STOP.PNG" maps like "stop.png", while
		// "stop" alone returns -1. A null name throws NullPointerException here. A new sign image
		// needs its own branch in this chain as well as the drawable file.
		if (imgName.equalsIgnoreCase("two_way_left_turn.png"))
			id = R.drawable.two_way_left_turn;
		else if (imgName.equalsIgnoreCase("yield.png"))
			id = R.drawable.yield;
		else if (imgName.equalsIgnoreCase("construction_2.png"))
			id = R.drawable.construction_2;
		else if (imgName.equalsIgnoreCase("construction_3.png"))
			id = R.drawable.construction_3;
		else if (imgName.equalsIgnoreCase("warningsign.png"))
			id = R.drawable.warningsign;
		else if (imgName.equalsIgnoreCase("do_not_enter.png"))
			id = R.drawable.do_not_enter;
		else if (imgName.equalsIgnoreCase("handicap.png"))
			id = R.drawable.handicap;
		else if (imgName.equalsIgnoreCase("hospital.png"))
			id = R.drawable.hospital;
		else if (imgName.equalsIgnoreCase("lane_ends.png"))
			id = R.drawable.lane_ends;
		else if (imgName.equalsIgnoreCase("merging_traffic.png"))
			id = R.drawable.merging_traffic;
		else if (imgName.equalsIgnoreCase("towing.png"))
			id = R.drawable.towing;
		else if (imgName.equalsIgnoreCase("traffic_signal.png"))
			id = R.drawable.traffic_signal;
		else if (imgName.equalsIgnoreCase("no_parking.png"))
			id = R.drawable.no_parking;
		else if (imgName.equalsIgnoreCase("no_passing.png"))
			id = R.drawable.no_passing;
		else if (imgName.equalsIgnoreCase("no_right_turn.png"))
			id = R.drawable.no_right_turn;
		else if (imgName.equalsIgnoreCase("no_trucks.png"))
			id = R.drawable.no_trucks;
		else if (imgName.equalsIgnoreCase("no_uturn.png"))
			id = R.drawable.no_uturn;
		else if (imgName.equalsIgnoreCase("pedestrian.png"))
			id = R.drawable.pedestrian;
		else if (imgName.equalsIgnoreCase("railroad.png"))
			id = R.drawable.railroad;
		else if (imgName.equalsIgnoreCase("school_zone_2.png"))
			id = R.drawable.school_zone_2;
		else if (imgName.equalsIgnoreCase("slippery.png"))
			id = R.drawable.slippery;
		else if (imgName.equalsIgnoreCase("speed_limit.png"))
			id = R.drawable.speed_limit;
		else if (imgName.equalsIgnoreCase("steep_downgrade.png"))
			id = R.drawable.steep_downgrade;
		else if (imgName.equalsIgnoreCase("stop.png"))
			id = R.drawable.stop;
		else if (imgName.equalsIgnoreCase("slow_moving.png"))
			id = R.drawable.slow_moving;
		return id;
	}
}
