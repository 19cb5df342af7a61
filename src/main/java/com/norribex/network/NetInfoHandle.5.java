package com.norribex.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import com.norribex.chart.ChartArrayView;
import com.norribex.chart.ChartTempObj;
import com.norribex.leyubaby.LeYuApplication;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.MomentPicBean;
import com.norribex.leyuobject.MomentSickBean;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.leyuobject.TempBean;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.LogUtil;
import com.norribex.tool.TempUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.ListImage_object;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public class NetInfoHandle {
	// 获取信息回传接口
	public interface OnUserNetWorkListener {
		/**
		 * On success t is the parsed MomentBean. On failure it is a SuccuceBean carrying the error
		 * code.
		 */
		public <T> void handleResult(boolean result, T t);
	}

	/**
	 * 成长圈--发布
	 */
	public void publishMoment(Context context, String url, int type,
			int privacy, String content, String place_lat, String place_lon,
			List<String> pics, Bundle parm,
			final OnUserNetWorkListener mListener) {
		// 创建参数
		Map<String, String> map = new HashMap<String, String>();
		// 创建二进制数据
		List<byte[]> bytes = null;
		int bmpType = 2;
		map.put("user_id", GlobalUserInfo.getInstance().getUserInfo()
				.getUser_id());
		map.put("baby_id", GlobalUserInfo.getInstance().getCurrentBabyId());
		map.put("type", Integer.toString(type));
		map.put("privacy", Integer.toString(privacy));
		if (content != null && !content.isEmpty()) {
			map.put("text", content);
		}
		switch (type) {
		case 1:// 图片
			bytes = new ArrayList<byte[]>();
			// All pictures go in as a single byte array, the first and only element of bytes.
			bytes.add(BitmapUtil.newGetSrcToBitmaps(pics));
			break;
		case 2:// 身高体重
			map.put("height", parm.getString("height"));
			map.put("weight", parm.getString("weight"));
			break;
		case 3:// 疫苗
			map.put("vaccine", parm.getString("vaccine"));
			map.put("adverse_reaction", parm.getString("adverse_reaction"));
			break;
		case 4:// 宝宝体温
			map.put("start_timestamp", parm.getString("startStamp"));
			map.put("end_timestamp", parm.getString("endStamp"));
			// The device's default zone ID is sent so the server can read the timestamps in local
			// time.
			map.put("tz", TimeZone.getDefault().getID());
			break;
		case 5:// 生病

			if (pics != null && pics.size() > 0) {
				bytes = new ArrayList<byte[]>();
				bytes.add(BitmapUtil.newGetSrcToBitmaps(pics));
				// bmpType becomes 6 only when pictures are attached. Otherwise it stays 2 and
				// bytes stays null.
				bmpType = 6;
			}
			// These Bundle keys (startStamp, sick, medicine, needle, influsion, syptom, hospital)
			// must match what the caller put in. They are renamed to the form fields here.
			map.put("start_timestamp", parm.getString("startStamp"));
			map.put("end_timestamp", parm.getString("endStamp"));
			if (parm.getString("sick") != null
					&& !parm.getString("sick").isEmpty()) {
				map.put("illness", parm.getString("sick"));
			}
			if (parm.getString("medicine") != null
					&& !parm.getString("medicine").isEmpty()) {
				map.put("medication", parm.getString("medicine"));
			}
			// Only the exact string "0" leaves the field out. Any other value, including a missing
			// key, is put into the map.
			if (!String.valueOf(0).equals(parm.getString("needle"))) {
				map.put("muscle_needle", parm.getString("needle"));
			}
			if (!String.valueOf(0).equals(parm.getString("influsion"))) {
				map.put("infusion", parm.getString("influsion"));
			}
			if (parm.getString("hospital") != null
					&& !parm.getString("hospital").isEmpty()) {
				map.put("hospital", parm.getString("hospital"));
			}
			map.put("symptom", parm.getString("syptom"));
			map.put("tz", TimeZone.getDefault().getID());

			break;
		case 6:// 视频
			bytes = new ArrayList<byte[]>();
			// bytes.get(0);显示图片，bytes.get(1)显示视频 因为图片在前，视频在后
			byte[] bmp = BitmapUtil
					.newCompressBitmap(parm.getString("path"));
			bytes.add(bmp);
			LogUtil.e("测试", "bmp=" + bmp.length);
			byte[] video = BitmapUtil.getVideoBytes(parm
					.getString("videoPath"));
			bytes.add(video);
			LogUtil.e("测试", "video=" + video.length);
			int bmpType2 = 2;
			// This evaluates to 7.
			bmpType = bmpType2 + 1 + 4;
			break;
		}
		LogUtil.e("参数", "值：" + map.toString());
		RequestUtil.getRequestUtil().addMomentRequest(context,
				1, url, map, bytes, bmpType,
				new RequestUtil.MyResponseListener() {

					@Override
					public void responseData(String str, SuccuceBean sBean) {
						// A null body or bean is reported as code E_60000 with the network-failure
						// text.
						if (str != null && sBean != null) {
							// Only E_0000, compared ignoring case, counts as success. Any other
							// code hands the server's SuccuceBean back unchanged.
							if (sBean.getRes_code().equalsIgnoreCase(
									"E_0000")) {
								MomentBean bean = null;
								JSONObject json;
								try {
									json = new JSONObject(str);
									// 将接收的数据转换为MomentBean bean
									if (type == 4) {
										bean = momentToBean(str, json.getInt("type"),
												false, context,
												parm.getString("path"));
									} else {
										bean = momentToBean(str, json.getInt("type"),
												false, context, null);
									}
									if (mListener != null) {
										mListener.handleResult(true, bean);
									}
								} catch (Exception e) {
								}
							} else {
								if (mListener != null) {
									mListener.handleResult(false, sBean);
								}
							}
						} else {
							if (mListener != null) {
								SuccuceBean fBean = new SuccuceBean("E_60000",
										LeYuApplication.getContext()
												.getResources()
												.getString(
														R.string.code_netwrok_fail));

								mListener.handleResult(false, fBean);
							}
						}

					}
				}, new RequestUtil.MyErrorResponseListener() {

					@Override
					public void errorResponse(SuccuceBean sBean) {
						if (mListener != null) {
							mListener.handleResult(false, sBean);
						}

					}
				});
	}

	// 将从服务器拿下来的的json数据转化为该类对应的数据
	public MomentBean momentToBean(String str, int type, boolean isTitle,
			Context mContext, String path) throws JSONException {
		MomentBean bean = null;
		switch (type) {
		case 0:// 文本
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources()
								.getString(R.string.moment_text));
			}
			break;
		case 1:// 图片
			bean = new MomentBean();
			MomentPicBean pBean = GsonUtils.gsonToBean(str,
					MomentPicBean.class);
			changeToMomentBean(bean, pBean);
			if (pBean.getPic_url() != null) {
				List<ListImage_object> pics = new ArrayList<ListImage_object>();
				List<String> pic = GsonUtils
						.handlePicMap(pBean.getPic_url());
				List<String> picSmall = GsonUtils.handlePicMap(pBean
						.getPic_url_small());
				// picSmall is indexed by pic's positions, so it must hold at least as many entries
				// as pic.
				for (int i = 0; i < pic.size(); i++) {
					ListImage_object obj = new ListImage_object(
							1, picSmall.get(i),
							1, pic.get(i));
					pics.add(obj);
				}
				bean.setPhotoPic(pics);
				if (isTitle) {
					bean.setTitle(bean.getUser().getNickname()
							+ mContext.getResources().getString(
									R.string.moment_photo));
				}
			}
			break;
		case 2:// 身高体重
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			bean.setHeight(ToolUtil.getHeightStr(bean.getHeight(), 3) + "cm");
			bean.setWeight(ToolUtil.getHeightStr(bean.getWeight(), 1) + "kg");
			bean.setBmi(ToolUtil.getHeightStr(bean.getBmi(), 1));
			bean.setHeight_rank(ToolUtil.getHeightStr(bean.getHeight_rank(), 2)
					+ "的儿童");
			bean.setWeight_rank(ToolUtil.getHeightStr(bean.getWeight_rank(), 2)
					+ "的儿童");
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_height));
			}
			break;
		case 3:// 疫苗
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_vaccine));
			}
			break;
		case 4:// 宝宝体温
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			boolean flag = false;
			String realPath = BitmapUtil.getRealFilePath("Leyu/.tmp",
					bean.getMoment_id() + ".png");
			// The chart image passed in from publishMoment is moved into the cache under the
			// moment id. This way the published image is reused instead of redrawn. flag is set
			// once the source file exists, whatever renameTo returns.
			if (ToolUtil.checkString(path)) {
				File file = new File(path);
				if (file.exists()) {
					File realFile = new File(realPath);
					file.renameTo(realFile);
					flag = true;
				}
			}
			// The chart is drawn only when nothing was moved and no cached png exists for this
			// moment id. Only then are the temperatures sorted.
			if (!flag && !new File(realPath).exists()) {
				TempBean[] tBeans = bean.getTemperatures();
				Arrays.sort(tBeans, new TempUtil());
				bean.setTemperatures(tBeans);
				tempToPic(mContext, realPath, tBeans);
			}

			List<ListImage_object> pics = new ArrayList<ListImage_object>();
			ListImage_object obj = new ListImage_object(
					2, realPath,
					2, realPath);
			pics.add(obj);
			bean.setPhotoPic(pics);
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_temp));
			}
			break;
		case 5:// 生病
			bean = new MomentBean();
			MomentSickBean cBean = GsonUtils.gsonToBean(str,
					MomentSickBean.class);
			changeToMomentBean(bean, cBean);
			bean.setIllness(cBean.getIllness());
			bean.setSymptom(cBean.getSymptom());
			bean.setMedication(cBean.getMedication());
			bean.setMuscle_needle(cBean.getMuscle_needle());
			bean.setInfusion(cBean.getInfusion());
			bean.setHospital(cBean.getHospital());
			bean.setStart_timestamp(cBean.getStart_timestamp());
			bean.setEnd_timestamp(cBean.getEnd_timestamp());
			if( cBean.getTemperatures() != null){
				TempBean[] cBeans = cBean.getTemperatures();
				Arrays.sort(cBeans, new TempUtil());
				bean.setTemperatures(cBeans);
			}
			// A single pic_url wins over the newphototype lists. The lists are read only when
			// pic_url is null.
			if (cBean.getPic_url() != null) {
				List<ListImage_object> objs = new ArrayList<ListImage_object>();
				objs.add(new ListImage_object(1, cBean
						.getPic_url(), 1, cBean
						.getPic_url()));
				bean.setPhotoPic(objs);
			} else if (cBean.getNewphototype_small() != null) {
				List<ListImage_object> sicPics = new ArrayList<ListImage_object>();
				List<String> pic = GsonUtils.handlePicMap(cBean
						.getNewphototype());
				List<String> picSmall = GsonUtils.handlePicMap(cBean
						.getNewphototype_small());
				for (int i = 0; i < pic.size(); i++) {
					ListImage_object sicObj = new ListImage_object(
							1, picSmall.get(i),
							1, pic.get(i));
					sicPics.add(sicObj);
				}
				bean.setPhotoPic(sicPics);
			}
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_sick));
			}

			break;
		case 6:// 视频
			bean = new MomentBean();
			MomentSickBean vBean = GsonUtils.gsonToBean(str,
					MomentSickBean.class);
			changeToMomentBean(bean, vBean);
			bean.setVideo_url(vBean.getVideo_url());
			if (ToolUtil.checkString(vBean.getPic_url())) {
			}
			// The photo list is built even when pic_url is empty or null.
			List<ListImage_object> objs = new ArrayList<ListImage_object>();
			objs.add(new ListImage_object(1, vBean
					.getPic_url(), 1, vBean.getPic_url()));
			bean.setPhotoPic(objs);
			break;
		default:
			break;
		}
		// Unknown types return null without touching baby info.
		if (bean != null) {
			handleBabyInfo(bean);
		}

		return bean;
	}

	/**
	 * Draws the temperatures as a chart bitmap off screen and saves it to realPath. The tBeans
	 * must already be in the order the chart should show.
	 */
	public void tempToPic(Context mContext, String realPath, TempBean[] tBeans) {
		SimpleDateFormat formatHour = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		List<ChartTempObj> objBeans = new ArrayList<ChartTempObj>();
		long startTime = 0, endTime = 0, avg = 0;
		try {
			// tBeans must be non-empty because index 0 and the last index are read. If either
			// parse fails, startTime or endTime stays 0 and the points are drawn from the epoch.
			startTime = formatHour.parse(tBeans[0].getTime_created())
					.getTime();
			endTime = formatHour.parse(
					tBeans[tBeans.length - 1].getTime_created())
							.getTime();
			// avg is the span divided by the reading count, not by the gaps. Example: start
			// 10:00:00, end 10:30:00, 4 readings gives 1,800,000 / 4 = 450,000 ms, so points 1 and
			// 2 are drawn 7.5 and 15 minutes after the start.
			avg = (endTime - startTime) / tBeans.length;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < tBeans.length; i++) {
			TempBean tBean = tBeans[i];
			ChartTempObj obj = new ChartTempObj();
			// The raw value is divided by ten before charting, so a reading of "375" becomes 37.5.
			obj.setTemp(Float.valueOf(tBean.getTemperature()) / 10f);
			obj.setTime(ToolUtil.getTempDate(tBean.getTime_created()));
			// The first and last points are pinned to the parsed first and last times. Only the
			// inner points are spread by avg.
			if (i == 0) {
				obj.setDrawTime(new Date(startTime));
			} else if (i == tBeans.length - 1) {
				obj.setDrawTime(new Date(endTime));
			} else {
				obj.setDrawTime(new Date((long) (i * avg) + startTime));
			}
			objBeans.add(obj);

		}
		ChartArrayView mChartWeekView = new ChartArrayView(mContext);
		mChartWeekView.setViewRect(ToolUtil.CURVEWIDTH, ToolUtil.CURVEHEIGHT);
		mChartWeekView.setAvgTemp(true);
		mChartWeekView.AddTemp(objBeans);
		mChartWeekView
				.setBackgroundColor(ToolUtil.tempBackgroundColor2);
		mChartWeekView.setGroupColorX(ToolUtil.tempLineColor2);
		mChartWeekView.UpdataAll();
		Bitmap bmp = mChartWeekView.getChartBitmap();
		BitmapUtil.savePhotoDisk(bmp, realPath);
	}

	public MomentBean momentToBean(String str, int type, boolean isTitle,
			Context mContext) throws JSONException {
		MomentBean bean = null;
		switch (type) {
		case 0:// 文本
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources()
								.getString(R.string.moment_text));
			}
			break;
		case 1:// 图片
			bean = new MomentBean();
			MomentPicBean pBean = GsonUtils.gsonToBean(str,
					MomentPicBean.class);
			changeToMomentBean(bean, pBean);
			if (pBean.getPic_url() != null) {
				List<ListImage_object> pics = new ArrayList<ListImage_object>();
				List<String> pic = GsonUtils
						.handlePicMap(pBean.getPic_url());
				List<String> picSmall = GsonUtils.handlePicMap(pBean
						.getPic_url_small());
				for (int i = 0; i < pic.size(); i++) {
					ListImage_object obj = new ListImage_object(
							1, picSmall.get(i),
							1, pic.get(i));
					pics.add(obj);
				}
				bean.setPhotoPic(pics);
				if (isTitle) {
					bean.setTitle(bean.getUser().getNickname()
							+ mContext.getResources().getString(
									R.string.moment_photo));
				}
			}
			break;
		case 2:// 身高体重
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			bean.setHeight(ToolUtil.getHeightStr(bean.getHeight(), 3) + "cm");
			bean.setWeight(ToolUtil.getHeightStr(bean.getWeight(), 1) + "kg");
			bean.setBmi(ToolUtil.getHeightStr(bean.getBmi(), 1));
			bean.setHeight_rank(ToolUtil.getHeightStr(bean.getHeight_rank(), 2)
					+ "的儿童");
			bean.setWeight_rank(ToolUtil.getHeightStr(bean.getWeight_rank(), 2)
					+ "的儿童");
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_height));
			}
			break;
		case 3:// 疫苗
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_vaccine));
			}
			break;
		case 4:// 宝宝体温
			bean = GsonUtils.gsonToBean(str, MomentBean.class);
			String realPath = BitmapUtil.getRealFilePath("Leyu/.tmp",
					bean.getMoment_id() + ".png");
			// Unlike the five-argument overload, the temperatures are always sorted here, even
			// when the cached image is reused.
			TempBean[] tBeans = bean.getTemperatures();
			Arrays.sort(tBeans, new TempUtil());
			bean.setTemperatures(tBeans);
			if (!new File(realPath).exists()) {
				tempToPic(mContext, realPath, tBeans);
			}
			List<ListImage_object> pics = new ArrayList<ListImage_object>();
			ListImage_object obj = new ListImage_object(
					2, realPath,
					2, realPath);
			pics.add(obj);
			bean.setPhotoPic(pics);
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_temp));
			}
			break;
		case 5:// 生病
			bean = new MomentBean();
			MomentSickBean cBean = GsonUtils.gsonToBean(str,
					MomentSickBean.class);
			changeToMomentBean(bean, cBean);
			bean.setIllness(cBean.getIllness());
			bean.setSymptom(cBean.getSymptom());
			bean.setMedication(cBean.getMedication());
			bean.setMuscle_needle(cBean.getMuscle_needle());
			bean.setInfusion(cBean.getInfusion());
			bean.setHospital(cBean.getHospital());
			bean.setStart_timestamp(cBean.getStart_timestamp());
			bean.setEnd_timestamp(cBean.getEnd_timestamp());
			if( cBean.getTemperatures() != null){
				TempBean[] cBeans = cBean.getTemperatures();
				Arrays.sort(cBeans, new TempUtil());
				bean.setTemperatures(cBeans);
			}
			if (cBean.getPic_url() != null) {
				List<ListImage_object> objs = new ArrayList<ListImage_object>();
				objs.add(new ListImage_object(1, cBean
						.getPic_url(), 1, cBean
						.getPic_url()));
				bean.setPhotoPic(objs);
			} else if (cBean.getNewphototype_small() != null) {
				List<ListImage_object> sicPics = new ArrayList<ListImage_object>();
				List<String> pic = GsonUtils.handlePicMap(cBean
						.getNewphototype());
				List<String> picSmall = GsonUtils.handlePicMap(cBean
						.getNewphototype_small());
				for (int i = 0; i < pic.size(); i++) {
					ListImage_object sicObj = new ListImage_object(
							1, picSmall.get(i),
							1, pic.get(i));
					sicPics.add(sicObj);
				}
				bean.setPhotoPic(sicPics);
			}
			if (isTitle) {
				bean.setTitle(bean.getUser().getNickname()
						+ mContext.getResources().getString(
								R.string.moment_sick));
			}

			break;
		case 6:// 视频
			bean = new MomentBean();
			MomentSickBean vBean = GsonUtils.gsonToBean(str,
					MomentSickBean.class);
			changeToMomentBean(bean, vBean);
			// video_url is preferred and video is the fallback. If both are empty, no video url is
			// set.
			if (ToolUtil.checkString(vBean.getVideo_url())) {
				bean.setVideo_url(vBean.getVideo_url());
			} else if (ToolUtil.checkString(vBean.getVideo())) {
				bean.setVideo_url(vBean.getVideo());
			}
			// videopic_url is preferred over pic_url. If both are empty, the photo list is left
			// unset.
			if (ToolUtil.checkString(vBean.getVideopic_url())) {
				List<ListImage_object> objs = new ArrayList<ListImage_object>();
				objs.add(new ListImage_object(1, vBean
						.getVideopic_url(), 1, vBean
						.getVideopic_url()));
				bean.setPhotoPic(objs);
			} else if (ToolUtil.checkString(vBean.getPic_url())) {
				List<ListImage_object> objs = new ArrayList<ListImage_object>();
				objs.add(new ListImage_object(1, vBean
						.getPic_url(), 1, vBean
						.getPic_url()));
				bean.setPhotoPic(objs);
			}

			break;
		default:
			break;
		}
		if (bean != null) {
			handleBabyInfo(bean);
		} else {
			bean = null;
		}
		return bean;
	}

	/**
	 * Copies the fields shared by every moment type. Type-specific fields are set by the caller
	 * afterwards.
	 */
	private void changeToMomentBean(MomentBean bean, MomentBean pBean) {
		bean.setCreate_date(pBean.getCreate_date());
		bean.setMoment_id(pBean.getMoment_id());
		bean.setBaby_id(pBean.getBaby_id());
		bean.setInner_type(pBean.getInner_type());
		bean.setType(pBean.getType());
		bean.setTitle(pBean.getTitle());
		bean.setText(pBean.getText());
		bean.setCared(pBean.isCared());
		bean.setReaded(pBean.getReaded());
		bean.setPrivacy(pBean.getPrivacy());
		bean.setPlace_lat(pBean.getPlace_lat());
		bean.setPlace_lon(pBean.getPlace_lon());
		bean.setHtml_url(pBean.getHtml_url());
		bean.setUser(pBean.getUser());
		bean.setCares_count(pBean.getCares_count());
		bean.setTopic(pBean.getTopic());
		bean.setComments_count(pBean.getComments_count());
		// image is copied only when non-empty, so an image already on bean is kept otherwise.
		if (ToolUtil.checkString(pBean.getImage())) {
			bean.setImage(pBean.getImage());
		}
	}

	public void handleBabyInfo(MomentBean bean) {
		// getUser() is dereferenced, so a bean with a baby_id must also carry a user.
		if (ToolUtil.checkString(bean.getBaby_id())
				&& bean.getUser().getBabies() != null) {
			// Only the first two babies are looked at. A baby_id that does not match the first
			// baby always takes the second baby's birth date. A non-null babies array needs at
			// least one entry.
			if (bean.getUser().getBabies().length > 1) {
				if (bean.getBaby_id().equals(
						bean.getUser().getBabies()[0].getBaby_id())) {
					bean.setBabyInfo(ToolUtil.calculateAge(bean.getUser()
							.getBabies()[0].getBirth()));
				} else {
					bean.setBabyInfo(ToolUtil.calculateAge(bean.getUser()
							.getBabies()[1].getBirth()));
				}
			} else {
				bean.setBabyInfo(ToolUtil.calculateAge(bean.getUser()
						.getBabies()[0].getBirth()));
			}
		}
	}

}
