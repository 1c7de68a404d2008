/*
 * Activity that loads the wel_come layout, shows the app's version name, starts SmarteyeService
 * when it is not already running, and then hands control to a SplashRunnable on a new thread. The
 * order of steps in onCreate matters. The layout is set before views are looked up. The database
 * helper is built before the thread starts, so the runnable, which receives this activity, finds
 * it already assigned. loadCarData holds a built-in catalogue of 33 trademark names with matching
 * icons, followed by 246 vehicle-type records, all written through that helper. Every key press is
 * swallowed while this screen is up, and the other lifecycle callbacks only log under the tag
 * WelCome.
 */
package com.valrira.smarteye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrira.smarteye.entity.FileRecord;
import com.valrira.smarteye.utils.CommonUtils;
import com.valrira.smarteye.utils.SmarteyeDbHelper;
import com.valrira.smarteye.utils.SmarteyeService;

/**
 * Fields are package-visible, so classes in this package can read the helper and views directly.
 * That includes SplashRunnable and SplashHandler, which are constructed with this instance and are
 * used here without an import.
 */
public class WelCome extends AppCompatActivity {
	/**
	 * Null from construction until onCreate assigns it. loadCarData dereferences it without a
	 * check, so a call before onCreate ends in a NullPointerException on its first insert.
	 */
	SmarteyeDbHelper carDatabase = null;
	/**
	 * Assigned by initViews from the loading_data view. Like versionText, it stays null until
	 * initViews runs after setContentView.
	 */
	ProgressBar loadingBar = null;
	/**
	 * Built while the activity object is constructed, before onCreate, and handed this activity.
	 * It therefore exists before any view or the database helper does.
	 */
	Handler handler = new SplashHandler(this);
	TextView versionText;

	/**
	 * Finds views in the layout set in onCreate, so it must run after setContentView. Before that,
	 * findViewById finds nothing and the setText call below would throw a NullPointerException.
	 */
	private void initViews() {
		ImageView logo = (ImageView) findViewById(R.id.logo);
		this.loadingBar = ((ProgressBar) findViewById(R.id.loading_data));
		this.versionText = ((TextView) findViewById(R.id.version_code));
		// Appending an empty string turns the version name into a String for setText. If
		// getVersionName returned null, the label would show the four letters null instead of
		// throwing.
		this.versionText.setText(CommonUtils.getVersionName(this) + "");
	}

	/**
	 * Seeds the catalogue through carDatabase in two phases: all trademarks in one
	 * insertTrademarks call, then one insertVehicleType call per model record. It only works once
	 * onCreate has set carDatabase. Nothing here catches exceptions, so if one insert throws, the
	 * later inserts are skipped and the exception reaches the caller. Calling it again repeats
	 * every insert; what that does to rows already stored is up to the helper.
	 */
	final void loadCarData() {
		// Thirty-three brand names, passed exactly as written. The first and the twenty-second
		// entries end in a tab character that this method does not trim, so code that compares
		// these names has to allow for it.
		String[] trademarkNames = { "奔驰	", "宝马", "奥迪", "大众", "福特", "标志&雪铁龙", "DS", "丰田", "雷克萨斯", "现代", "本田", "讴歌",
				"日产", "英菲尼迪", "马自达", "雷诺", "起亚", "JEEP", "道奇", "沃尔沃", "宝骏", "奇瑞	", "路虎", "捷豹", "保时捷", "长城&哈佛",
				"凯迪拉克", "别克", "雪佛兰", "广汽", "三菱", "吉利", "菲亚特" };
		// Icon resources in the same order as trademarkNames, also 33 entries, so index i in one
		// array belongs to index i in the other. For example, index 6 pairs DS with car_ds. Adding
		// or removing a brand means editing both arrays at the same index.
		int[] trademarkIcons = { R.drawable.car_bc, R.drawable.car_bm, R.drawable.car_ad, R.drawable.car_dz, R.drawable.car_fute,
				R.drawable.car_bz, R.drawable.car_ds, R.drawable.car_ft, R.drawable.car_lkss, R.drawable.car_xd,
				R.drawable.car_bt, R.drawable.car_og, R.drawable.car_rc, R.drawable.car_yfnd, R.drawable.car_mzd,
				R.drawable.car_ln, R.drawable.car_qy, R.drawable.car_jeep, R.drawable.car_dq, R.drawable.car_wew,
				R.drawable.car_bj, R.drawable.car_qr, R.drawable.car_lh, R.drawable.car_jb, R.drawable.car_bsj,
				R.drawable.car_cchf, R.drawable.car_kdlk, R.drawable.car_bk, R.drawable.car_xfl, R.drawable.car_gq,
				R.drawable.car_sl, R.drawable.car_jl, R.drawable.car_fyt };
		// Runs before any vehicle-type record is written, so all brands are handed to the helper
		// first.
		this.carDatabase.insertTrademarks(trademarkNames, trademarkIcons);
		// Each record carries three integers and a description. In all 246 rows the first integer
		// equals the brand's 1-based position in trademarkNames: Benz rows use 1 and the Fiat rows
		// at the end use 33. The second integer runs from 1 to 25 and is shared by some brands.
		// The third runs from 0 to 5. Descriptions keep their leading and trailing tabs and spaces
		// as written.
		FileRecord record1 = new FileRecord(1, 1, 0, "	BENZ 奔驰GLE320 （2015年以后）	");
		FileRecord record2 = new FileRecord(1, 1, 0, "	BENZ 奔驰B200 （2015年以后）	");
		FileRecord record3 = new FileRecord(1, 1, 0, "	BENZ 奔驰GLC200 （2015年以后）	");
		FileRecord record4 = new FileRecord(1, 1, 0, "	BENZ 奔驰GLC260 （2015年以后）	");
		FileRecord record5 = new FileRecord(1, 1, 0, "	BENZ 奔驰GLC300 （2015年以后）	");
		FileRecord record6 = new FileRecord(1, 1, 0, "	BENZ 奔驰CLS260 （2015年以后）	");
		FileRecord record7 = new FileRecord(1, 1, 0, "	BENZ 奔驰C200L （2015年以后）	");
		FileRecord record8 = new FileRecord(1, 1, 0, "	BENZ 奔驰C20 （2015年以后）	");
		// Within the Benz rows the first two integers stay 1 and 1 while the third steps from 0 to
		// 1 here, then to 2 at record17 and 3 at record18.
		FileRecord record9 = new FileRecord(1, 1, 1, "	BENZ 奔驰A级 （2009年以后）	");
		FileRecord record10 = new FileRecord(1, 1, 1, "	BENZ 奔驰B级（2009 至 2014年）	");
		FileRecord record11 = new FileRecord(1, 1, 1, "	BENZ 奔驰C级 （2009 至 2014年）	");
		FileRecord record12 = new FileRecord(1, 1, 1, "	BENZ 奔驰GLK （2009年以后）	");
		FileRecord record13 = new FileRecord(1, 1, 1, "	BENZ 奔驰GLA200 （2015年以后）	");
		FileRecord record14 = new FileRecord(1, 1, 1, "	BENZ 奔驰GLA220 （2015年以后）	");
		FileRecord record15 = new FileRecord(1, 1, 1, "	BENZ 奔驰GLA260 （2015年以后）	");
		FileRecord record16 = new FileRecord(1, 1, 1, "	BENZ 奔驰E级 （2011年以后）	");
		FileRecord record17 = new FileRecord(1, 1, 2, "	BENZ SMART （2015年以后）	");
		FileRecord record18 = new FileRecord(1, 1, 3, "	BENZ 奔驰R级 （2010年以后）	");
		// BMW rows switch to 2 and 2 for the first two integers, matching 宝马 at position 2 of
		// trademarkNames.
		FileRecord record19 = new FileRecord(2, 2, 0, "	BMW 宝马MINI CLUBMAN （2015年以后）	");
		FileRecord record20 = new FileRecord(2, 2, 0, "	BMW 宝马MINI COUNTRYMAN（2014年以后）	");
		FileRecord record21 = new FileRecord(2, 2, 0, "	BMW 宝马1Series F20（2014年以后）	");
		FileRecord record22 = new FileRecord(2, 2, 0, "	BMW 宝马2Series F22/F23（2013年以后）	");
		FileRecord record23 = new FileRecord(2, 2, 0, "	BMW 宝马3Series F30（2014年以后）	");
		FileRecord record24 = new FileRecord(2, 2, 0, "	BMW 宝马4Series F32/F33（2013年以后）	");
		FileRecord record25 = new FileRecord(2, 2, 0, "	BMW 宝马5Series F10（2014年以后）	");
		FileRecord record26 = new FileRecord(2, 2, 0, "	BMW 宝马7Series F01/F02 （2011 至 2015年）	");
		FileRecord record27 = new FileRecord(2, 2, 0, "	BMW 宝马X3 （2014年以后）	");
		FileRecord record28 = new FileRecord(2, 2, 0, "	BMW 宝马X4 （2014年以后）	");
		FileRecord record29 = new FileRecord(2, 2, 0, "	BMW 宝马i3 （2014年以后）	");
		FileRecord record30 = new FileRecord(2, 2, 1, "	BMW 宝马MINI （2010 至 2014年）	");
		FileRecord record31 = new FileRecord(2, 2, 1, "	BMW 宝马1Series F20（2011 至 2014年）	");
		FileRecord record32 = new FileRecord(2, 2, 1, "	BMW 宝马3Series F30（2011 至 2014年）	");
		FileRecord record33 = new FileRecord(2, 2, 1, "	BMW 宝马5Series F10（2010 至 2014年）	");
		FileRecord record34 = new FileRecord(2, 2, 1, "	BMW 宝马X1 （2013年以后）	");
		FileRecord record35 = new FileRecord(2, 2, 1, "	BMW 宝马X5 （2013 至 2015年）	");
		FileRecord record36 = new FileRecord(3, 3, 0, "	Audi 奥迪A3 （2014年以后）	");
		FileRecord record37 = new FileRecord(3, 3, 0, "	Audi 奥迪A4L（2009年以后）	");
		FileRecord record38 = new FileRecord(3, 3, 0, "	Audi 奥迪S4 （2009年以后）	");
		FileRecord record39 = new FileRecord(3, 3, 0, "	Audi 奥迪A5 （2010年以后）	");
		FileRecord record40 = new FileRecord(3, 3, 0, "	Audi 奥迪Q5 （2009年以后）	");
		FileRecord record41 = new FileRecord(3, 3, 0, "	Audi 奥迪SQ5 （2013年以后）	");
		FileRecord record42 = new FileRecord(3, 3, 0, "	Audi 奥迪A6L （2010 至 2013年）	");
		FileRecord record43 = new FileRecord(3, 3, 0, "	Audi 奥迪A6L （2013年以后）	");
		FileRecord record44 = new FileRecord(3, 3, 0, "	Audi 奥迪A7 （2013年以后）	");
		FileRecord record45 = new FileRecord(3, 3, 1, "	Audi 奥迪A1 （2013年以后）	");
		FileRecord record46 = new FileRecord(3, 3, 1, "	Audi 奥迪Q3 （2014年以后）	");
		FileRecord record47 = new FileRecord(3, 3, 2, "	Audi 奥迪A8L （20112013年）	");
		FileRecord record48 = new FileRecord(3, 3, 2, "	Audi 奥迪A8L （2014年以后）	");
		FileRecord record49 = new FileRecord(3, 3, 3, "	Audi 奥迪Q7 （2010 至 2015年）	");
		// Volkswagen rows use 4 and 4, matching 大众 at position 4. Their descriptions start with
		// the producing venture, and that prefix is part of the stored text.
		FileRecord record50 = new FileRecord(4, 4, 0, "	上海大众 朗逸 Lavida（2013年以后）	");
		FileRecord record51 = new FileRecord(4, 4, 0, "	一汽大众 捷达New Jetta（2013年以后）	");
		FileRecord record52 = new FileRecord(4, 4, 0, "	上海大众 桑塔纳NF Santana （2012年以后）	");
		FileRecord record53 = new FileRecord(4, 4, 0, "	上海大众 朗行 （2014年以后）	");
		FileRecord record54 = new FileRecord(4, 4, 0, "	上海大众 斯柯达 晶锐（2015年以后）	");
		FileRecord record55 = new FileRecord(4, 4, 0, "	一汽大众 宝来（2013年以后）	");
		FileRecord record56 = new FileRecord(4, 4, 1, "	一汽大众 高尔夫7（2014年以后）	");
		FileRecord record57 = new FileRecord(4, 4, 1, "	上海大众 斯柯达 明锐（2014年以后）	");
		FileRecord record58 = new FileRecord(4, 4, 1, "	上海大众 凌渡（2015年以后）	");
		FileRecord record59 = new FileRecord(4, 4, 1, "	一汽大众 CC (2015年以后)	");
		FileRecord record60 = new FileRecord(4, 4, 2, "	一汽大众 速腾 Sagitar、PQ35（2012年以后）	");
		FileRecord record61 = new FileRecord(4, 4, 2, "	一汽大众 迈腾（2012年以后）	");
		FileRecord record62 = new FileRecord(4, 4, 2, "	上海大众 途观（2012年以后）	");
		FileRecord record63 = new FileRecord(4, 4, 2, "	上海大众 途安（2012年以后）	");
		FileRecord record64 = new FileRecord(4, 4, 2, "	上海大众 斯柯达 速派（2015年以后）	");
		FileRecord record65 = new FileRecord(4, 4, 2, "	一汽大众 高尔夫6 Golf （2012年以后）	");
		FileRecord record66 = new FileRecord(4, 4, 2, "	进口大众 夏朗 （2015年以后）	");
		FileRecord record67 = new FileRecord(4, 4, 2, "	上海大众 帕萨特（2012年以后）	");
		FileRecord record68 = new FileRecord(4, 4, 2, "	上海大众 POLO （2013年以后） 	");
		FileRecord record69 = new FileRecord(4, 4, 3, "	进口大众 途锐 （2012年以后）	");
		// Ford rows use 5 and 5. Ford's record77 is one of only two rows whose third integer
		// reaches the top value 5; record164 is the other.
		FileRecord record70 = new FileRecord(5, 5, 0, "	FORD Kuga翼虎 / Escape (2014年以后)	");
		FileRecord record71 = new FileRecord(5, 5, 0, "	FORD Focus（福克斯） (2012年以后)	");
		FileRecord record72 = new FileRecord(5, 5, 1, "	FORD Mondeo 蒙迪欧(2013年以后)	");
		FileRecord record73 = new FileRecord(5, 5, 1, "	FORD Edge 锐界（国产） (2015年以后) [中国] 	");
		FileRecord record74 = new FileRecord(5, 5, 2, "	FORD Edge 福睿斯 (2015年以后) 	");
		FileRecord record75 = new FileRecord(5, 5, 3, "	FORD Edge 锐界（进口）(2010 至 2014年) [加拿达] 	");
		FileRecord record76 = new FileRecord(5, 5, 4, "	FORD Focus（福克斯） (2011年以后)	");
		FileRecord record77 = new FileRecord(5, 5, 5, "	FORD Mondeo 蒙迪欧致胜(2011年以后)	");
		// Psa rows use 6 and 6, and position 6 in trademarkNames is the combined 标志&雪铁龙 entry.
		FileRecord record78 = new FileRecord(6, 6, 0, "	Psa 207CC (2012 至 2013年)	");
		FileRecord record79 = new FileRecord(6, 6, 0, "	Psa 世嘉 (2013年以后)	");
		FileRecord record80 = new FileRecord(6, 6, 0, "	Psa 凯旋 (2009 至 2014年)	");
		FileRecord record81 = new FileRecord(6, 6, 0, "	Psa 毕加索 (2013年以后) 	");
		FileRecord record82 = new FileRecord(6, 6, 0, "	Psa 爱丽舍 (2013年以后) 	");
		FileRecord record83 = new FileRecord(6, 6, 0, "	Psa C2 (2014年以后)	");
		FileRecord record84 = new FileRecord(6, 6, 0, "	Psa 301 (2014年以后) 	");
		FileRecord record85 = new FileRecord(6, 6, 0, "	Psa 308 (2013年以后) 	");
		FileRecord record86 = new FileRecord(6, 6, 0, "	Psa 307（2010年以后）	");
		FileRecord record87 = new FileRecord(6, 6, 0, "	Psa 308S (2015年以后) 	");
		FileRecord record88 = new FileRecord(6, 6, 0, "	Psa 408 (2013年以后) 	");
		FileRecord record89 = new FileRecord(6, 6, 0, "	Psa 508 (2013年以后) 	");
		FileRecord record90 = new FileRecord(6, 6, 0, "	Psa C4 (2014年以后) 	");
		FileRecord record91 = new FileRecord(6, 6, 0, "	Psa C4L (2013年以后) 	");
		FileRecord record92 = new FileRecord(6, 6, 0, "	Psa C5 (2013年以后)	");
		FileRecord record93 = new FileRecord(6, 6, 0, "	Psa 2008 (2014年以后) 	");
		FileRecord record94 = new FileRecord(6, 6, 0, "	PsaC3XR (2015年以后) 	");
		FileRecord record95 = new FileRecord(6, 6, 0, "	Psa 4008(2016年以后) 2016年10月上市	");
		FileRecord record96 = new FileRecord(6, 6, 0, "	Psa 3008 (2013年以后) 	");
		FileRecord record97 = new FileRecord(6, 6, 0, "	Psa 207 （进口） (2013年以后) 	");
		FileRecord record98 = new FileRecord(6, 6, 0, "	Psa RCZ （进口）(2013年以后) 	");
		// DS rows take first value 7, the DS position in trademarkNames, but keep second value 6
		// from the Psa rows above. Brands 6 and 7 therefore share a second integer.
		FileRecord record99 = new FileRecord(7, 6, 0, "	DS 3 （国外）(2013年以后) 	");
		FileRecord record100 = new FileRecord(7, 6, 0, "	DS 4 （国外）(2013年以后) 	");
		FileRecord record101 = new FileRecord(7, 6, 0, "	DS 5LS (2014年以后) 	");
		FileRecord record102 = new FileRecord(7, 6, 0, "	DS 5 (2014年以后) 	");
		FileRecord record103 = new FileRecord(7, 6, 0, "	DS 6 (2014年以后)	");
		FileRecord record104 = new FileRecord(8, 7, 0, "	TOYOTA 雷凌 (2015年以后) 	");
		FileRecord record105 = new FileRecord(8, 7, 0, "	TOYOTA 凯美瑞 (2013年以后)	");
		FileRecord record106 = new FileRecord(8, 7, 0, "	TOYOTA 汉兰达 (2014年以后)	");
		FileRecord record107 = new FileRecord(8, 7, 0, "	TOYOTA 致炫 (2014年以后) 	");
		FileRecord record108 = new FileRecord(8, 7, 0, "	TOYOTA RAV4 (2014年以后)	");
		FileRecord record109 = new FileRecord(8, 7, 0, "	TOYOTA 霸道/普拉多 (2014年以后) 	");
		FileRecord record110 = new FileRecord(8, 7, 0, "	TOYOTA 锐志 (2014年以后)	");
		FileRecord record111 = new FileRecord(8, 7, 0, "	TOYOTA 红杉 (2013年以后)	");
		FileRecord record112 = new FileRecord(8, 7, 0, "	TOYOTA 坦途 (2014年以后)	");
		FileRecord record113 = new FileRecord(8, 7, 0, "	TOYOTA 逸致 (2014年以后)	");
		FileRecord record114 = new FileRecord(8, 7, 1, "	TOYOTA 兰德酷路泽 (2015年以后) 	");
		FileRecord record115 = new FileRecord(8, 7, 1, "	TOYOTA 卡罗拉 (2013年以后) 	");
		FileRecord record116 = new FileRecord(8, 7, 1, "	TOYOTA RAV4 (2011 至 2013年) 	");
		FileRecord record117 = new FileRecord(8, 7, 2, "	TOYOTA 皇冠 (2015年以后)	");
		FileRecord record118 = new FileRecord(8, 7, 2, "	TOYOTA 皇冠 (20102014年)	");
		// Lexus rows pair first value 9 with second value 7, which the Toyota rows already use.
		// All nine Lexus rows, record119 to record127, carry third value 3.
		FileRecord record119 = new FileRecord(9, 7, 3, "	Lexus 雷克萨斯CT200 (2014年以后) 	");
		FileRecord record120 = new FileRecord(9, 7, 3, "	Lexus 雷克萨斯NX200 (2015年以后)	");
		FileRecord record121 = new FileRecord(9, 7, 3, "	Lexus 雷克萨斯RX270 (2015年以后)	");
		FileRecord record122 = new FileRecord(9, 7, 3, "	Lexus 雷克萨斯RX200(2015年以后) 	");
		FileRecord record123 = new FileRecord(9, 7, 3, "	Lexus 雷克萨斯NX200(2015年以后) 	");
		FileRecord record124 = new FileRecord(9, 7, 3, "	Lexus 雷克萨斯ES200(2015年以后) 	");
		FileRecord record125 = new FileRecord(9, 7, 3, "	Lexus 雷克萨斯CT200H(2015年以后)	");
		FileRecord record126 = new FileRecord(9, 7, 3, "	Lexus 雷克萨斯IS250 (2013年以后)	");
		FileRecord record127 = new FileRecord(9, 7, 3, "	Lexus 雷克萨斯ES300 (2014年以后)	");
		FileRecord record128 = new FileRecord(10, 8, 0, "	HYUNDAI 名途 (2013年以后) 	");
		FileRecord record129 = new FileRecord(10, 8, 0, "	HYUNDAI 朗动 (2013年以后)	");
		FileRecord record130 = new FileRecord(10, 8, 0, "	HYUNDAI 新圣达（北京现代）(2013年)	");
		FileRecord record131 = new FileRecord(10, 8, 0, "	HYUNDAI 悦动（2014年）	");
		FileRecord record132 = new FileRecord(10, 8, 0, "	HYUNDAI IX35 (2015年以后)	");
		FileRecord record133 = new FileRecord(10, 8, 0, "	HYUNDAI 雅尊 (2014年以后)	");
		FileRecord record134 = new FileRecord(10, 8, 0, "	HYUNDAI 胜达 (2014年以后)	");
		FileRecord record135 = new FileRecord(10, 8, 1, "	HYUNDAI ix25（2014年）	");
		FileRecord record136 = new FileRecord(10, 8, 2, "	HYUNDAI 途胜 (2015年以后)	");
		FileRecord record137 = new FileRecord(10, 8, 2, "	HYUNDAI 索纳塔9 (2014年以后)	");
		FileRecord record138 = new FileRecord(11, 9, 0, "	HONDA 本田艾力绅 (2013年以后)	");
		FileRecord record139 = new FileRecord(11, 9, 0, "	HONDA 本田雅阁 (2012年以后) 	");
		FileRecord record140 = new FileRecord(11, 9, 0, "	HONDA 本田凌派 (2014年以后)	");
		FileRecord record141 = new FileRecord(11, 9, 0, "	HONDA 本田飞度 (2014年以后) 	");
		FileRecord record142 = new FileRecord(11, 9, 0, "	HONDA 本田歌诗图 (2014年以后) 	");
		FileRecord record143 = new FileRecord(11, 9, 0, "	HONDA 本田CRV (2013年以后)	");
		FileRecord record144 = new FileRecord(11, 9, 0, "	HONDA 本田锋范 (2012年以后) 	");
		FileRecord record145 = new FileRecord(11, 9, 0, "	HONDA CRZ (2014年以后)	");
		FileRecord record146 = new FileRecord(11, 9, 0, "	HONDA 本田XRV (2012年以后)	");
		FileRecord record147 = new FileRecord(11, 9, 0, "	HONDA INSIGHT (2015年以后)	");
		FileRecord record148 = new FileRecord(11, 9, 1, "	HONDA 本田缤智 (2015年以后)	");
		FileRecord record149 = new FileRecord(11, 9, 1, "	HONDA 本田奥德赛 (2012年以后)	");
		FileRecord record150 = new FileRecord(11, 9, 1, "	HONDA 本田XRV (2015年以后)	");
		FileRecord record151 = new FileRecord(11, 9, 1, "	HONDA 本田哥瑞 (2015年以后)	");
		FileRecord record152 = new FileRecord(11, 9, 1, "	HONDA 本田杰德 (2013年以后) 	");
		FileRecord record153 = new FileRecord(11, 9, 1, "	HONDA 本田思域 (2012年以后)	");
		FileRecord record154 = new FileRecord(11, 9, 1, "	HONDA 本田雅阁 (2014年以后)	");
		FileRecord record155 = new FileRecord(11, 9, 2, "	HONDA 本田思铂睿 (2012年以后)	");
		// Land Rover rows use first value 23 and second value 18. The Jaguar rows that follow use
		// first value 24 with the same second value 18.
		FileRecord record156 = new FileRecord(12, 9, 3, "	ACURA MDX（2008年以后）	");
		FileRecord record157 = new FileRecord(13, 10, 0, "	NISSAN 日产奇骏 XTRAIL (2014年以后)	");
		FileRecord record158 = new FileRecord(13, 10, 0, "	NISSAN 日产贵士 QUEST (2015年以后)	");
		FileRecord record159 = new FileRecord(13, 10, 1, "	NISSAN 日产逍客 (2012年以后) 	");
		FileRecord record160 = new FileRecord(13, 10, 1, "	NISSAN 日产阳光 Sunny (2010年以后)	");
		FileRecord record161 = new FileRecord(13, 10, 2, "	NISSAN 日产楼兰 MURAND (2015年以后)	");
		FileRecord record162 = new FileRecord(13, 10, 3, "	NISSAN 日产天籁 Teana (2012年以后) 	");
		FileRecord record163 = new FileRecord(13, 10, 4, "	NISSAN 日产天籁 Teana (2014年以后)	");
		// Jaguar rows start at third value 2 rather than 0, so the third integer does not restart
		// at 0 for each brand.
		FileRecord record164 = new FileRecord(14, 10, 5, "	IFINITI 英菲尼迪QX50(2015年以后)	");
		FileRecord record165 = new FileRecord(15, 11, 0, "	MAZDA 马自达7 (2013年以后)	");
		FileRecord record166 = new FileRecord(15, 11, 1, "	MAZDA 马自达 3 Axela昂克赛拉 (2015年以后)	");
		FileRecord record167 = new FileRecord(15, 11, 1, "	MAZDA 马自达 阿特兹 (2014年以后)	");
		FileRecord record168 = new FileRecord(15, 11, 1, "	MAZDA 马自达 Cx5 (2015年以后)	");
		FileRecord record169 = new FileRecord(15, 11, 1, "	MAZDA 马自达 Cx5 (2014年以后)	");
		// Cadillac (first value 27), Buick (28) and Chevrolet (29) rows all share second value 21,
		// the largest group under one second value.
		FileRecord record170 = new FileRecord(15, 11, 1, "	MAZDA 马自达 Mx5 (2014年以后)	");
		FileRecord record171 = new FileRecord(15, 11, 1, "	MAZDA 马自达CX7 (2014年以后)	");
		FileRecord record172 = new FileRecord(15, 11, 2, "	MAZDA 马自达8 (2013年以后)	");
		FileRecord record173 = new FileRecord(15, 11, 3, "	MAZDA 马自达6 (2009年以后)	");
		FileRecord record174 = new FileRecord(15, 11, 4, "	MAZDA 马自达6 睿翼 (2009年以后) 	");
		FileRecord record175 = new FileRecord(16, 12, 0, "	Renault 科雷傲 (2015年以后)	");
		FileRecord record176 = new FileRecord(16, 12, 0, "	Renault 科雷傲 (2014年以后) 	");
		FileRecord record177 = new FileRecord(16, 12, 0, "	Renault Megane (2014年以后)	");
		FileRecord record178 = new FileRecord(17, 13, 0, "	KIA 索兰托（进口） (2014年以后)	");
		FileRecord record179 = new FileRecord(17, 13, 0, "	KIA 智跑（进口） (2014年以后)	");
		FileRecord record180 = new FileRecord(17, 13, 1, "	KIA K2 (2013年以后) 	");
		FileRecord record181 = new FileRecord(17, 13, 1, "	KIA K3 (2014年以后) 	");
		FileRecord record182 = new FileRecord(17, 13, 2, "	KIA 索兰托（进口） (20122014年)	");
		FileRecord record183 = new FileRecord(17, 13, 3, "	KIA K4 (2015年以后) 	");
		FileRecord record184 = new FileRecord(17, 13, 3, "	KIA K5 /（进口） (2014年以后)	");
		FileRecord record185 = new FileRecord(17, 13, 4, "	KIA Kx3 /（进口） (2015年以后)	");
		// record229 is built with exactly the same arguments as record226, and record230 matches
		// record222. Each is still inserted separately below, so whether two equal rows result
		// depends on insertVehicleType.
		FileRecord record186 = new FileRecord(18, 14, 0, "	Jeep 大切诺基 Grand Cherokee (2014年以后)	");
		FileRecord record187 = new FileRecord(18, 14, 1, "	Jeep 指南者 Compass (2008年以后)	");
		FileRecord record188 = new FileRecord(18, 14, 2, "	Jeep 自由光 (2015年以后)	");
		FileRecord record189 = new FileRecord(18, 14, 4, "	Jeep 牧马人 Wrangler (2012年以后)	");
		FileRecord record190 = new FileRecord(19, 14, 3, "	Dodge 酷威 Journey (2012年以后) 	");
		FileRecord record191 = new FileRecord(20, 15, 0, "	VOLVO XC90 (2011年以后) 	");
		FileRecord record192 = new FileRecord(20, 15, 0, "	VOLVO XC60 (2014年以后) 	");
		FileRecord record193 = new FileRecord(20, 15, 0, "	VOLVO S60L (2014年以后) 	");
		FileRecord record194 = new FileRecord(20, 15, 1, "	VOLVO V40 (2014年以后) 	");
		FileRecord record195 = new FileRecord(21, 16, 0, "	BAOJUN 宝骏730 ( 2015年以后 ) 	");
		FileRecord record196 = new FileRecord(21, 16, 0, "	BAOJUN 宝骏560 ( 2015年以后 ) 	");
		FileRecord record197 = new FileRecord(22, 17, 0, "	CHERY 瑞虎3 （2015年以后）	");
		FileRecord record198 = new FileRecord(22, 17, 1, "	CHERY E3 （2014年以后）	");
		FileRecord record199 = new FileRecord(23, 18, 0, "	LAND ROVER 神行者 (2014年以后)	");
		FileRecord record200 = new FileRecord(23, 18, 0, "	LAND ROVER Vogue (2013年以后)	");
		FileRecord record201 = new FileRecord(23, 18, 0, "	LAND ROVER 揽胜运动版 (2014年以后)	");
		FileRecord record202 = new FileRecord(23, 18, 1, "	LAND ROVER 极光（进口） (2013年以后)	");
		// Last record. Its first value 33 matches 菲亚特, the final trademarkNames entry, so brand
		// positions and first values both end at 33.
		FileRecord record203 = new FileRecord(23, 18, 2, "	LAND ROVER 发现者4 (2014年以后) 	");
		FileRecord record204 = new FileRecord(23, 18, 4, "	LAND ROVER 极光（国产）(2014年以后)	");
		FileRecord record205 = new FileRecord(23, 18, 4, "	LAND ROVER 发现神行者 (2014年以后)	");
		FileRecord record206 = new FileRecord(23, 18, 4, "	LAND ROVER 极光 (2014年以后)	");
		FileRecord record207 = new FileRecord(24, 18, 2, "	Jaguar XF (2013年以后) 	");
		FileRecord record208 = new FileRecord(24, 18, 2, "	Jaguar XJ (2013年以后)	");
		FileRecord record209 = new FileRecord(24, 18, 3, "	Jaguar XF (2012年以后) 	");
		FileRecord record210 = new FileRecord(25, 19, 0, "	Porsche Macan 麦坎 (2014年以后)	");
		FileRecord record211 = new FileRecord(26, 20, 0, "	HAVAL 哈佛H6 ( 2015年以后 ) 	");
		FileRecord record212 = new FileRecord(26, 20, 1, "	HAVAL 哈佛H2 ( 2016年以后 )	");
		FileRecord record213 = new FileRecord(27, 21, 0, "	Cadillac 凯迪拉克ATS (2013年以后)	");
		FileRecord record214 = new FileRecord(27, 21, 0, "	Cadillac 凯迪拉克ATSL (2014年以后) 	");
		FileRecord record215 = new FileRecord(27, 21, 0, "	Cadillac 凯迪拉克XTS (2014年以后)	");
		FileRecord record216 = new FileRecord(27, 21, 0, "	Cadillac 凯迪拉克SRS (2013年以后) 	");
		FileRecord record217 = new FileRecord(27, 21, 0, "	Cadillac 凯迪拉克CT6 (2015年以后) 	");
		FileRecord record218 = new FileRecord(28, 21, 0, "	Buick Regal 别克君威 (2009年以后)	");
		FileRecord record219 = new FileRecord(28, 21, 0, "	Buick LaCrosse 别克君越 (2009年以后)	");
		FileRecord record220 = new FileRecord(28, 21, 0, "	Buick Encore 别克昂科拉 (2013年以后)	");
		FileRecord record221 = new FileRecord(28, 21, 0, "	Buick 别克威朗 (2015年以后)	");
		FileRecord record222 = new FileRecord(28, 21, 0, "	Buick Envision 别克昂科威 (2014年以后) 	");
		FileRecord record223 = new FileRecord(28, 21, 0, "	Buick Enclave 别克昂科雷 (2009年以后)	");
		FileRecord record224 = new FileRecord(28, 21, 0, "	Buick Excelle 别克英朗 GT (2013 年)	");
		FileRecord record225 = new FileRecord(28, 21, 0, "	Buick Excelle 别克英朗 XT (20112014年)	");
		FileRecord record226 = new FileRecord(28, 21, 0, "	Buick GL8 别克（新款）(2012年以后)	");
		FileRecord record227 = new FileRecord(28, 21, 0, "	Buick Excelle 别克英朗 XT (2015年以后)	");
		FileRecord record228 = new FileRecord(28, 21, 0, "	Buick Excelle 别克英朗 GT (2016年以后)	");
		FileRecord record229 = new FileRecord(28, 21, 0, "	Buick GL8 别克（新款）(2012年以后)	");
		FileRecord record230 = new FileRecord(28, 21, 0, "	Buick Envision 别克昂科威 (2014年以后) 	");
		FileRecord record231 = new FileRecord(28, 21, 1, "	Buick GL8 别克（老款）(2008年以后)	");
		FileRecord record232 = new FileRecord(29, 21, 0, "	Chevrolet Aveo爱唯欧 (2012年以后)	");
		FileRecord record233 = new FileRecord(29, 21, 0, "	Chevrolet Cruz科鲁兹 (2009年以后)	");
		FileRecord record234 = new FileRecord(29, 21, 0, "	Chevrolet Malibu迈锐宝 (2012年以后)	");
		FileRecord record235 = new FileRecord(29, 21, 0, "	Chevrolet Trax 创酷 (2014年以后)	");
		FileRecord record236 = new FileRecord(29, 21, 0, "	Chevrolet SPARK斯帕可 (2014年以后)	");
		FileRecord record237 = new FileRecord(29, 21, 0, "	Chevrolet Spin (2014年以后)	");
		FileRecord record238 = new FileRecord(29, 21, 0, "	Chevrolet 乐风 (2016年以后)	");
		FileRecord record239 = new FileRecord(30, 22, 0, "	CHUANQI 传祺GS5 (2014年以后) 	");
		FileRecord record240 = new FileRecord(31, 23, 0, "	MITSUBISHI 三菱 劲炫 (2013年以后)	");
		FileRecord record241 = new FileRecord(31, 23, 1, "	MITSUBISHI 三菱 欧兰德 (2013年以后)	");
		FileRecord record242 = new FileRecord(31, 23, 1, "	MITSUBISHI 三菱 帕杰罗 (2014年以后)	");
		FileRecord record243 = new FileRecord(32, 24, 0, "	GEELY 吉利博瑞 (2015年以后) 	");
		FileRecord record244 = new FileRecord(32, 24, 1, "	GEELY 吉利豪爵 (2014年以后) 	");
		FileRecord record245 = new FileRecord(33, 25, 0, "	FIAT 菲翔 (2015年以后) 	");
		FileRecord record246 = new FileRecord(33, 25, 1, "	FIAT 500 (2011年以后) 	");
		// Records are written one call at a time in the order they were built, record1 first and
		// record246 last. Each local variable is used only in its own call here. A new model
		// therefore needs both a constructor line above and its own insert line here, or it never
		// reaches the database.
		this.carDatabase.insertVehicleType(record1);
		this.carDatabase.insertVehicleType(record2);
		this.carDatabase.insertVehicleType(record3);
		this.carDatabase.insertVehicleType(record4);
		this.carDatabase.insertVehicleType(record5);
		this.carDatabase.insertVehicleType(record6);
		this.carDatabase.insertVehicleType(record7);
		this.carDatabase.insertVehicleType(record8);
		this.carDatabase.insertVehicleType(record9);
		this.carDatabase.insertVehicleType(record10);
		this.carDatabase.insertVehicleType(record11);
		this.carDatabase.insertVehicleType(record12);
		this.carDatabase.insertVehicleType(record13);
		this.carDatabase.insertVehicleType(record14);
		this.carDatabase.insertVehicleType(record15);
		this.carDatabase.insertVehicleType(record16);
		this.carDatabase.insertVehicleType(record17);
		this.carDatabase.insertVehicleType(record18);
		this.carDatabase.insertVehicleType(record19);
		this.carDatabase.insertVehicleType(record20);
		this.carDatabase.insertVehicleType(record21);
		this.carDatabase.insertVehicleType(record22);
		this.carDatabase.insertVehicleType(record23);
		this.carDatabase.insertVehicleType(record24);
		this.carDatabase.insertVehicleType(record25);
		this.carDatabase.insertVehicleType(record26);
		this.carDatabase.insertVehicleType(record27);
		this.carDatabase.insertVehicleType(record28);
		this.carDatabase.insertVehicleType(record29);
		this.carDatabase.insertVehicleType(record30);
		this.carDatabase.insertVehicleType(record31);
		this.carDatabase.insertVehicleType(record32);
		this.carDatabase.insertVehicleType(record33);
		this.carDatabase.insertVehicleType(record34);
		this.carDatabase.insertVehicleType(record35);
		this.carDatabase.insertVehicleType(record36);
		this.carDatabase.insertVehicleType(record37);
		this.carDatabase.insertVehicleType(record38);
		this.carDatabase.insertVehicleType(record39);
		this.carDatabase.insertVehicleType(record40);
		this.carDatabase.insertVehicleType(record41);
		this.carDatabase.insertVehicleType(record42);
		this.carDatabase.insertVehicleType(record43);
		this.carDatabase.insertVehicleType(record44);
		this.carDatabase.insertVehicleType(record45);
		this.carDatabase.insertVehicleType(record46);
		this.carDatabase.insertVehicleType(record47);
		this.carDatabase.insertVehicleType(record48);
		this.carDatabase.insertVehicleType(record49);
		this.carDatabase.insertVehicleType(record50);
		this.carDatabase.insertVehicleType(record51);
		this.carDatabase.insertVehicleType(record52);
		this.carDatabase.insertVehicleType(record53);
		this.carDatabase.insertVehicleType(record54);
		this.carDatabase.insertVehicleType(record55);
		this.carDatabase.insertVehicleType(record56);
		this.carDatabase.insertVehicleType(record57);
		this.carDatabase.insertVehicleType(record58);
		this.carDatabase.insertVehicleType(record59);
		this.carDatabase.insertVehicleType(record60);
		this.carDatabase.insertVehicleType(record61);
		this.carDatabase.insertVehicleType(record62);
		this.carDatabase.insertVehicleType(record63);
		this.carDatabase.insertVehicleType(record64);
		this.carDatabase.insertVehicleType(record65);
		this.carDatabase.insertVehicleType(record66);
		this.carDatabase.insertVehicleType(record67);
		this.carDatabase.insertVehicleType(record68);
		this.carDatabase.insertVehicleType(record69);
		this.carDatabase.insertVehicleType(record70);
		this.carDatabase.insertVehicleType(record71);
		this.carDatabase.insertVehicleType(record72);
		this.carDatabase.insertVehicleType(record73);
		this.carDatabase.insertVehicleType(record74);
		this.carDatabase.insertVehicleType(record75);
		this.carDatabase.insertVehicleType(record76);
		this.carDatabase.insertVehicleType(record77);
		this.carDatabase.insertVehicleType(record78);
		this.carDatabase.insertVehicleType(record79);
		this.carDatabase.insertVehicleType(record80);
		this.carDatabase.insertVehicleType(record81);
		this.carDatabase.insertVehicleType(record82);
		this.carDatabase.insertVehicleType(record83);
		this.carDatabase.insertVehicleType(record84);
		this.carDatabase.insertVehicleType(record85);
		this.carDatabase.insertVehicleType(record86);
		this.carDatabase.insertVehicleType(record87);
		this.carDatabase.insertVehicleType(record88);
		this.carDatabase.insertVehicleType(record89);
		this.carDatabase.insertVehicleType(record90);
		this.carDatabase.insertVehicleType(record91);
		this.carDatabase.insertVehicleType(record92);
		this.carDatabase.insertVehicleType(record93);
		this.carDatabase.insertVehicleType(record94);
		this.carDatabase.insertVehicleType(record95);
		this.carDatabase.insertVehicleType(record96);
		this.carDatabase.insertVehicleType(record97);
		this.carDatabase.insertVehicleType(record98);
		this.carDatabase.insertVehicleType(record99);
		this.carDatabase.insertVehicleType(record100);
		this.carDatabase.insertVehicleType(record101);
		this.carDatabase.insertVehicleType(record102);
		this.carDatabase.insertVehicleType(record103);
		this.carDatabase.insertVehicleType(record104);
		this.carDatabase.insertVehicleType(record105);
		this.carDatabase.insertVehicleType(record106);
		this.carDatabase.insertVehicleType(record107);
		this.carDatabase.insertVehicleType(record108);
		this.carDatabase.insertVehicleType(record109);
		this.carDatabase.insertVehicleType(record110);
		this.carDatabase.insertVehicleType(record111);
		this.carDatabase.insertVehicleType(record112);
		this.carDatabase.insertVehicleType(record113);
		this.carDatabase.insertVehicleType(record114);
		this.carDatabase.insertVehicleType(record115);
		this.carDatabase.insertVehicleType(record116);
		this.carDatabase.insertVehicleType(record117);
		this.carDatabase.insertVehicleType(record118);
		this.carDatabase.insertVehicleType(record119);
		this.carDatabase.insertVehicleType(record120);
		this.carDatabase.insertVehicleType(record121);
		this.carDatabase.insertVehicleType(record122);
		this.carDatabase.insertVehicleType(record123);
		this.carDatabase.insertVehicleType(record124);
		this.carDatabase.insertVehicleType(record125);
		this.carDatabase.insertVehicleType(record126);
		this.carDatabase.insertVehicleType(record127);
		this.carDatabase.insertVehicleType(record128);
		this.carDatabase.insertVehicleType(record129);
		this.carDatabase.insertVehicleType(record130);
		this.carDatabase.insertVehicleType(record131);
		this.carDatabase.insertVehicleType(record132);
		this.carDatabase.insertVehicleType(record133);
		this.carDatabase.insertVehicleType(record134);
		this.carDatabase.insertVehicleType(record135);
		this.carDatabase.insertVehicleType(record136);
		this.carDatabase.insertVehicleType(record137);
		this.carDatabase.insertVehicleType(record138);
		this.carDatabase.insertVehicleType(record139);
		this.carDatabase.insertVehicleType(record140);
		this.carDatabase.insertVehicleType(record141);
		this.carDatabase.insertVehicleType(record142);
		this.carDatabase.insertVehicleType(record143);
		this.carDatabase.insertVehicleType(record144);
		this.carDatabase.insertVehicleType(record145);
		this.carDatabase.insertVehicleType(record146);
		this.carDatabase.insertVehicleType(record147);
		this.carDatabase.insertVehicleType(record148);
		this.carDatabase.insertVehicleType(record149);
		this.carDatabase.insertVehicleType(record150);
		this.carDatabase.insertVehicleType(record151);
		this.carDatabase.insertVehicleType(record152);
		this.carDatabase.insertVehicleType(record153);
		this.carDatabase.insertVehicleType(record154);
		this.carDatabase.insertVehicleType(record155);
		this.carDatabase.insertVehicleType(record156);
		this.carDatabase.insertVehicleType(record157);
		this.carDatabase.insertVehicleType(record158);
		this.carDatabase.insertVehicleType(record159);
		this.carDatabase.insertVehicleType(record160);
		this.carDatabase.insertVehicleType(record161);
		this.carDatabase.insertVehicleType(record162);
		this.carDatabase.insertVehicleType(record163);
		this.carDatabase.insertVehicleType(record164);
		this.carDatabase.insertVehicleType(record165);
		this.carDatabase.insertVehicleType(record166);
		this.carDatabase.insertVehicleType(record167);
		this.carDatabase.insertVehicleType(record168);
		this.carDatabase.insertVehicleType(record169);
		this.carDatabase.insertVehicleType(record170);
		this.carDatabase.insertVehicleType(record171);
		this.carDatabase.insertVehicleType(record172);
		this.carDatabase.insertVehicleType(record173);
		this.carDatabase.insertVehicleType(record174);
		this.carDatabase.insertVehicleType(record175);
		this.carDatabase.insertVehicleType(record176);
		this.carDatabase.insertVehicleType(record177);
		this.carDatabase.insertVehicleType(record178);
		this.carDatabase.insertVehicleType(record179);
		this.carDatabase.insertVehicleType(record180);
		this.carDatabase.insertVehicleType(record181);
		this.carDatabase.insertVehicleType(record182);
		this.carDatabase.insertVehicleType(record183);
		this.carDatabase.insertVehicleType(record184);
		this.carDatabase.insertVehicleType(record185);
		this.carDatabase.insertVehicleType(record186);
		this.carDatabase.insertVehicleType(record187);
		this.carDatabase.insertVehicleType(record188);
		this.carDatabase.insertVehicleType(record189);
		this.carDatabase.insertVehicleType(record190);
		this.carDatabase.insertVehicleType(record191);
		this.carDatabase.insertVehicleType(record192);
		this.carDatabase.insertVehicleType(record193);
		this.carDatabase.insertVehicleType(record194);
		this.carDatabase.insertVehicleType(record195);
		this.carDatabase.insertVehicleType(record196);
		this.carDatabase.insertVehicleType(record197);
		this.carDatabase.insertVehicleType(record198);
		this.carDatabase.insertVehicleType(record199);
		this.carDatabase.insertVehicleType(record200);
		this.carDatabase.insertVehicleType(record201);
		this.carDatabase.insertVehicleType(record202);
		this.carDatabase.insertVehicleType(record203);
		this.carDatabase.insertVehicleType(record204);
		this.carDatabase.insertVehicleType(record205);
		this.carDatabase.insertVehicleType(record206);
		this.carDatabase.insertVehicleType(record207);
		this.carDatabase.insertVehicleType(record208);
		this.carDatabase.insertVehicleType(record209);
		this.carDatabase.insertVehicleType(record210);
		this.carDatabase.insertVehicleType(record211);
		this.carDatabase.insertVehicleType(record212);
		this.carDatabase.insertVehicleType(record213);
		this.carDatabase.insertVehicleType(record214);
		this.carDatabase.insertVehicleType(record215);
		this.carDatabase.insertVehicleType(record216);
		this.carDatabase.insertVehicleType(record217);
		this.carDatabase.insertVehicleType(record218);
		this.carDatabase.insertVehicleType(record219);
		this.carDatabase.insertVehicleType(record220);
		this.carDatabase.insertVehicleType(record221);
		this.carDatabase.insertVehicleType(record222);
		this.carDatabase.insertVehicleType(record223);
		this.carDatabase.insertVehicleType(record224);
		this.carDatabase.insertVehicleType(record225);
		this.carDatabase.insertVehicleType(record226);
		this.carDatabase.insertVehicleType(record227);
		this.carDatabase.insertVehicleType(record228);
		this.carDatabase.insertVehicleType(record229);
		this.carDatabase.insertVehicleType(record230);
		this.carDatabase.insertVehicleType(record231);
		this.carDatabase.insertVehicleType(record232);
		this.carDatabase.insertVehicleType(record233);
		this.carDatabase.insertVehicleType(record234);
		this.carDatabase.insertVehicleType(record235);
		this.carDatabase.insertVehicleType(record236);
		this.carDatabase.insertVehicleType(record237);
		this.carDatabase.insertVehicleType(record238);
		this.carDatabase.insertVehicleType(record239);
		this.carDatabase.insertVehicleType(record240);
		this.carDatabase.insertVehicleType(record241);
		this.carDatabase.insertVehicleType(record242);
		this.carDatabase.insertVehicleType(record243);
		this.carDatabase.insertVehicleType(record244);
		this.carDatabase.insertVehicleType(record245);
		this.carDatabase.insertVehicleType(record246);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, which looks its views up in this layout.
		setContentView(R.layout.wel_come);
		// Created on the main thread before the worker thread starts. Thread.start makes every
		// write made before it visible to the new thread, so the runnable sees this assignment
		// through the activity it is given.
		this.carDatabase = new SmarteyeDbHelper(this);
		// Must follow setContentView, since initViews reads views from the layout and sets the
		// version label.
		initViews();
		// Skips startService when the service is already up. For a running service, another
		// startService would only deliver one more start command rather than create a second
		// instance.
		if (!CommonUtils.isServiceRunning(WelCome.this)) {
			Log.e("WelCome", "启动service");
			Intent intent = new Intent();
			// An explicit intent that names SmarteyeService directly, so no intent filter is
			// involved in choosing the target.
			intent.setClass(WelCome.this, SmarteyeService.class);
			WelCome.this.startService(intent);
		}
		// A plain Thread that this class neither stores nor stops. Its lifetime is independent of
		// onPause, onStop and onDestroy, which only log.
		new Thread(new SplashRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		// super comes first, as Android requires for every lifecycle override; leaving the super
		// call out makes the framework throw SuperNotCalledException. Nothing else is released
		// here: the thread and the service keep going after this activity is destroyed.
		super.onDestroy();
		// Routine lifecycle tracing logged at error level. Filtering logcat on the WelCome tag
		// follows every callback in this class.
		Log.e("WelCome", "onDestroy");
	}

	/**
	 * Returns true for every key code without calling super, so each key-down is reported as
	 * handled. Activity's own key-down handling does not run, including the Back tracking that
	 * leads to onBackPressed, so key-based Back does not leave this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	protected void onPause() {
		// Only logs after super. Nothing is paused or saved here, and the background thread
		// started in onCreate keeps running.
		super.onPause();
		Log.e("WelCome", "onPause");
	}

	@Override
	protected void onRestart() {
		// Called when the activity returns from being stopped. It only logs, so the service check
		// and thread start from onCreate are not repeated on return.
		super.onRestart();
		Log.e("WelCome", "onRestart");
	}

	@Override
	protected void onResume() {
		// Views are not refreshed on resume, so the version label keeps the value initViews set in
		// onCreate.
		super.onResume();
		Log.e("WelCome", "onResume");
	}

	@Override
	protected void onStart() {
		// Runs after onCreate and again after each onRestart, adding only a log line each time the
		// screen becomes visible.
		super.onStart();
		Log.e("WelCome", "onStart");
	}

	@Override
	protected void onStop() {
		// Only logs. Nothing in this class calls stopService, so the service started in onCreate
		// keeps running after this screen stops.
		super.onStop();
		Log.e("WelCome", "onStop");
	}
}
