/*
 * Turns moment data into ShowListItem_object list rows, whether it comes from server beans or from
 * records stored locally through LitePal. For a server moment, handleAllMoment first copies the
 * shared fields through getUniversalMoment and then dispatches on the moment type (0–5) to a
 * type-specific handler; getUserInfo adds the author and baby details as a separate step.
 * Temperature moments also get a curve bitmap, cached as a PNG named after the moment id and
 * reused when it can be loaded. handleBabyListInfo builds a new item from a stored record and its
 * child rows, and entranceGrowTimeActivity packs user data into a Bundle.
 */
package com.norribex.babyfish.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.welnora.babyfish.gsonutil.AllInfoBean;
import com.welnora.babyfish.gsonutil.AllMomentBean;
import com.welnora.babyfish.gsonutil.ArticleBean;
import com.welnora.babyfish.gsonutil.BabyBean;
import com.welnora.babyfish.gsonutil.GsonUtils;
import com.welnora.babyfish.gsonutil.MomentBaseBean;
import com.welnora.babyfish.gsonutil.PicInfoBean;
import com.welnora.babyfish.gsonutil.PictureMomentBean;
import com.welnora.babyfish.gsonutil.ProjectWorldBean;
import com.welnora.babyfish.gsonutil.TempBean1;
import com.welnora.babyfish.gsonutil.UserBean;
import com.norribex.babyfish.community.TmpInfo;
import com.norribex.babyfish.database.beanTest.BabyListInfo;
import com.norribex.babyfish.database.beanTest.ImageAddress;
import com.norribex.babyfish.database.beanTest.OneTempInfo;
import com.norribex.babyfish.dataview.DataView_enum.ImageType;
import com.norribex.babyfish.dataview.ShowListItem_object;
import com.norribex.babyfish.main.draw.DrawItem;
import com.norribex.babyfish.main.draw.DrawViewWeek;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Holds no state of its own: every method is static and writes only into the item passed in, the
 * object it returns, or cache image files on disk.
 */
public class MomentUtil {

	/**
	 * 处理文本时刻
	 * 
	 * @param tmp
	 * @param item
	 * @return
	 */
	public static boolean handleTextMoment(Object tmp, ShowListItem_object item) {
		// The flag is false, and the item is left unchanged, when tmp is not a MomentBaseBean;
		// only the content text is copied.
		boolean flag = false;
		if (tmp instanceof MomentBaseBean) {
			MomentBaseBean mMomentBaseBean = (MomentBaseBean) tmp;
			item.setContent(mMomentBaseBean.getText());
			flag = true;
		}
		return flag;
	}

	/**
	 * 处理图片时刻
	 * 
	 * @param tmp
	 * @param item
	 * @return
	 */
	public static boolean handlePicMoment(Object tmp, ShowListItem_object item) {
		boolean flag = false;
		if (tmp instanceof PictureMomentBean) {
			PictureMomentBean pBean = (PictureMomentBean) tmp;
			// Null or empty text is skipped, so the item keeps whatever content it already had.
			if (pBean.getText() != null && !pBean.getText().isEmpty())
				item.setContent(pBean.getText());
			// Clearing first means a second call on the same item replaces its images instead of
			// appending duplicates.
			if (item.getImageList() != null)
				item.getImageList().clear();
			Map<String, String> pics = pBean.getPic_url();
			// Each URL from the picture map serves as both thumbnail and full image.
			ArrayList<String> photos = GsonUtils.handlePicMap(pics);
			for (String str : photos) {
				item.addImageList(ImageType.URL, str, ImageType.URL, str);
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * 处理疫苗时刻
	 * 
	 * @param tmp
	 * @param item
	 * @return
	 */
	public static boolean handleVaccineMoment(Object tmp,
			ShowListItem_object item) {
		boolean flag = false;
		if (tmp instanceof AllMomentBean) {
			AllMomentBean aBean = (AllMomentBean) tmp;
			if (aBean.getText() != null && !aBean.getText().isEmpty())
				item.setContent(aBean.getText());
			// Unlike the text, the vaccine and reaction values are copied even when null.
			item.setVaccine(aBean.getVaccine());
			item.setReject(aBean.getAdverse_reaction());
			flag = true;
		}
		return flag;
	}

	/**
	 * 处理身高时刻
	 * 
	 * @param tmp
	 * @param item
	 * @return
	 */
	public static boolean handleHeightMoment(Object tmp,
			ShowListItem_object item) {
		boolean flag = false;
		if (tmp instanceof AllMomentBean) {
			AllMomentBean aBean = (AllMomentBean) tmp;
			if (aBean.getText() != null && !aBean.getText().isEmpty())
				item.setContent(aBean.getText());
			// Rounds to one decimal after scaling by 1000 and dividing by 10, e.g. "0.756" → 756 →
			// "75.6 cm"; Float.valueOf throws on null or non-numeric strings.
			String height = String.valueOf(Math.round(Float.valueOf(aBean
					.getHeight()) * 1000) / (float) 10)
					+ " cm";
			// Keeps one decimal: "12.34" → round(123.4) = 123 → 12.3 → "12.3 kg".
			String weight = String.valueOf(Math.round(Float.valueOf(aBean
					.getWeight()) * 10) / (float) 10)
					+ " kg";
			// BMI gets the same one-decimal rounding and no unit, e.g. "15.67" → 157 → "15.7".
			String bmi = String.valueOf(Math.round(Float.valueOf(aBean.getBmi()) * 10) / (float) 10);
			// Ranks are read as fractions and shown as percentages with one decimal, e.g. "0.456"
			// → 456 → "45.6%的儿童".
			String weight_rank = String.valueOf(Math.round(Float.valueOf(
					aBean.getWeight_rank()) * 1000) / (float) 10) + "%的儿童";
			String heigh_rank = String.valueOf(Math.round(Float.valueOf(
					aBean.getHeight_rank()) * 1000) / (float) 10) + "%的儿童";
			item.setHeight(height);
			item.setWeight(weight);
			item.setBmi(bmi);
			item.setWeightRank(weight_rank);
			item.setHeighRank(heigh_rank);
			flag = true;
		}
		return flag;
	}

	/**
	 * 处理体温时刻
	 * 
	 * @param tmp
	 * @param item
	 * @return
	 */
	public static boolean handleTemperatureMoment(Object tmp,
			ShowListItem_object item) {
		boolean flag = false;
		if (tmp instanceof AllMomentBean) {
			AllMomentBean aBean = (AllMomentBean) tmp;
			if (aBean.getText() != null && !aBean.getText().isEmpty())
				item.setContent(aBean.getText());
			item.setStart_timestamp(aBean.getStart_timestamp());
			item.setEnd_timestamp(aBean.getEnd_timestamp());
			// The entries of the previously held array are nulled in place before the bean's array
			// is assigned.
			if (item.getTempBeans() != null) {
				for (int i = 0; i < item.getTempBeans().length; i++) {
					item.getTempBeans()[i] = null;
				}
			}
			item.setTempBeans(aBean.getTemperatures());
			flag = true;
		}
		return flag;
	}
	/**
	 * 处理体温时刻(添加曲线图)
	 * 
	 * @param tmp
	 * @param item
	 * @return
	 */
	public static boolean handleTemperatureMoment(Object tmp,
			ShowListItem_object item, Context context) {
		boolean flag = false;
		if (tmp instanceof AllMomentBean) {
			AllMomentBean aBean = (AllMomentBean) tmp;
			if (aBean.getText() != null && !aBean.getText().isEmpty())
				item.setContent(aBean.getText());
			item.setStart_timestamp(aBean.getStart_timestamp());
			item.setEnd_timestamp(aBean.getEnd_timestamp());
			if (item.getTempBeans() != null) {
				// This identity check skips the clearing when the item already holds the bean's
				// own array; clearing it would null the very readings that are about to be drawn.
				if (item.getTempBeans() != aBean.getTemperatures())
				for (int i = 0; i < item.getTempBeans().length; i++) {
					item.getTempBeans()[i] = null;
				}
			}
			TempBean1[] beans = aBean.getTemperatures();

			// 生成曲线图-start
			ArrayList<DrawItem> items = new ArrayList<DrawItem>();
			// Readings are stored in tenths of a degree, so 375 becomes 37.5 for the curve point,
			// paired with its creation time.
			for (int i = 0; i < beans.length; i++) {
				TempBean1 bean = beans[i];
				DrawItem drawItem = new DrawItem();
				drawItem.setTime1(bean.getTime_created());
				drawItem.setTemp((float) (bean.getTemperature() * 1.0 / 10.0));
				items.add(drawItem);
			}
			item.setTempBeans(aBean.getTemperatures());
			// Every branch below adds exactly one image, so after this clear the item ends up with
			// a single curve image.
			if (item.getImageList().size() > 0)
				item.getImageList().clear();
			boolean getScreenshots = false;
			// A positive upload value names a screenshot file "<value>.png"; if it exists, it is
			// renamed to "<moment_id>.png" so later lookups by moment id find it. For example, 17
			// turns "17.png" into the moment's own file.
			if (item.getUpLoadingSucess() > 0) {
				String path = BitmapUtil.getRealFilePath(context, "Leyu/tmp",
						item.getUpLoadingSucess() + ".png");
				File file = new File(path);
				if (file.exists()) {
					String realPath = BitmapUtil.getRealFilePath(context, "Leyu/tmp",
							((MomentBaseBean) tmp).getMoment_id() + ".png");
					
					File realFile = new File(realPath);
					file.renameTo(realFile);
					
					item.addImageList(ImageType.SDFile, realPath, ImageType.SDFile,
							realPath);
					getScreenshots = true;
				}
			}
			// Without a screenshot, the cached PNG for this moment is reused when it can be
			// loaded. Otherwise DrawViewWeek renders the curve at the ScreenUtil curve size, and
			// the bitmap is saved to that path before being listed.
			if (!getScreenshots) {
				String realPath = BitmapUtil.getRealFilePath(context, "Leyu/tmp",
						((MomentBaseBean) tmp).getMoment_id() + ".png");
				Bitmap bt = BitmapUtil.getPhotoFromDisk(realPath);
				if (bt != null) {
					item.addImageList(ImageType.SDFile, realPath, ImageType.SDFile,
							realPath);
				} else {
					DrawViewWeek mList = new DrawViewWeek(context);
					Bitmap bmp = mList.ViewToBitmap(ScreenUtil.CURVEWIDTH, ScreenUtil.CURVEHEIGHT,
							items, ((MomentBaseBean) tmp).getMoment_id());
					BitmapUtil.savePhotoDisk(bmp,
							realPath);
					
					item.addImageList(ImageType.SDFile, realPath, ImageType.SDFile,
							realPath);
				}
			}
			// 生成曲线图-end

			flag = true;
		}
		return flag;
	}

	/**
	 * 处理生病时刻
	 * 
	 * @param tmp
	 * @param item
	 * @return
	 */
	public static boolean handleSickMoment(Object tmp,
			ShowListItem_object item) {
		boolean flag = false;
		if (tmp instanceof AllMomentBean) {
			AllMomentBean aBean = (AllMomentBean) tmp;
			if (aBean.getText() != null && !aBean.getText().isEmpty())
				item.setContent(aBean.getText());
			// The sick moment has a single picture URL, used for both thumbnail and full image.
			if (item.getImageList().size() > 0)
				item.getImageList().clear();
			if (aBean.getPic_url() != null && !aBean.getPic_url().isEmpty())
				item.addImageList(ImageType.URL, aBean.getPic_url(),
						ImageType.URL, aBean.getPic_url());
			if (aBean.getIllness() != null && !aBean.getIllness().isEmpty())
				item.setIllness(aBean.getIllness());
			item.setSymptom(aBean.getSymptom());
			// A medication or hospital value of "0", and zero injection or infusion counts, count
			// as absent: the setter is skipped and the item keeps its earlier value.
			if (aBean.getMedication() != null
					&& !String.valueOf(0).equals(aBean.getMedication()))
				item.setMedication(aBean.getMedication());
			if (aBean.getMuscle_needle() != 0)
				item.setMuscle_needle(aBean.getMuscle_needle());
			if (aBean.getInfusion() != 0)
				item.setInfusion(aBean.getInfusion());
			if (aBean.getHospital() != null
					&& !String.valueOf(0).equals(aBean.getHospital()))
				item.setHospital(aBean.getHospital());
			if (item.getTempBeans() != null) {
				for (int i = 0; i < item.getTempBeans().length; i++) {
					item.getTempBeans()[i] = null;
				}
			}
			item.setTempBeans(aBean.getTemperatures());
			item.setStart_timestamp(aBean.getStart_timestamp());
			item.setEnd_timestamp(aBean.getEnd_timestamp());
			flag = true;
		}
		return flag;
	}

	/**
	 * 处理圈子
	 * 
	 * @param aBean
	 * @param item
	 */
	public static void handleCircleMoment(ArticleBean aBean,
			ShowListItem_object item) {
		// Copies the article's shared fields; the display time is formatted by
		// ToolUtil.getShowTime1 from the same create_date that is kept as the raw timestamp.
		item.setTimeStamp(aBean.getCreate_date());
		item.setTime(ToolUtil.getShowTime1(aBean.getCreate_date()));
		item.setPraiseCount(aBean.getCares_count());
		item.setMeeageCount(aBean.getComments_count());
		item.setType(aBean.getType());
		item.setMomentId(aBean.getMoment_id());
		item.setInnerType(aBean.getInner_type());
		item.setRead(aBean.getReaded());
		// The praise flags are only ever set to true here, so a bean that is not cared leaves the
		// item's existing flags untouched.
		if (aBean.isCared()) {
			item.setClickPraise(true);
			item.setRunPraise(false);
			item.setCared(true);
		}
		item.setContent(aBean.getText());
		item.setTitel(aBean.getTitle());
		// Prefers the pic_small/pic maps, then pic_url_small/pic_url. Thumbnails and full images
		// are paired by index, with the count set by the thumbnail list. The type set above is
		// then overwritten: 1 when either map pair exists, otherwise 0.
		if (aBean.getPic_small() != null) {
			Map<String, String> smallPics = aBean.getPic_small();
			Map<String, String> pics = aBean.getPic();
			ArrayList<String> smallPhotos = GsonUtils.handlePicMap(smallPics);
			ArrayList<String> photos = GsonUtils.handlePicMap(pics);
			for (int i = 0; i < smallPhotos.size(); i++)
				item.addImageList(ImageType.URL, smallPhotos.get(i),
						ImageType.URL, photos.get(i));
			item.setType(1);
		} else {
			if (aBean.getPic_url_small() != null) {
				Map<String, String> smallPics = aBean.getPic_url_small();
				Map<String, String> pics = aBean.getPic_url();
				ArrayList<String> smallPhotos = GsonUtils
						.handlePicMap(smallPics);
				ArrayList<String> photos = GsonUtils.handlePicMap(pics);
				for (int i = 0; i < smallPhotos.size(); i++)
					item.addImageList(ImageType.URL, smallPhotos.get(i),
							ImageType.URL, photos.get(i));
				item.setType(1);
			} else
				item.setType(0);
		}
	}

	/**
	 * 处理项目内容
	 * 
	 * @param aBean
	 * @param item
	 */
	public static void handleProjectMoment(ProjectWorldBean aBean,
			ShowListItem_object item) {
		// Same field mapping as the circle handler, but the type is forced to 1 whether or not a
		// picture exists, and the page URL is stored.
		item.setTimeStamp(aBean.getCreate_date());
		item.setTime(ToolUtil.getShowTime1(aBean.getCreate_date()));
		item.setPraiseCount(aBean.getCares_count());
		item.setMeeageCount(aBean.getComments_count());
		item.setType(aBean.getType());
		item.setMomentId(aBean.getMoment_id());
		item.setInnerType(aBean.getInner_type());
		item.setRead(aBean.getReaded());
		if (aBean.isCared()) {
			item.setClickPraise(true);
			item.setRunPraise(false);
			item.setCared(true);
		}
		item.setContent(aBean.getText());
		item.setTitel(aBean.getTitle());
		if (aBean.getPic_url() != null)
			item.addImageList(ImageType.URL, aBean.getPic_url(),
					ImageType.URL, aBean.getPic_url());
		item.setType(1);
		item.setHtml_url(aBean.getHtml_url());
	}

	/**
	 * 获得通用字段
	 * 
	 * @param tmp
	 * @param item
	 * @return
	 */
	public static boolean getUniversalMoment(Object tmp,
			ShowListItem_object item) {
		// Returns false only when tmp is not a MomentBaseBean, in which case nothing is copied.
		boolean flag = true;
		if (tmp instanceof MomentBaseBean) {
			MomentBaseBean mBean = (MomentBaseBean) tmp;
			item.setPrivacy(mBean.getPrivacy());
			item.setTime(ToolUtil.getShowTime1(mBean.getCreate_date()));
			item.setTimeStamp(mBean.getCreate_date());
			item.setPraiseCount(mBean.getCares_count());
			item.setMeeageCount(mBean.getComments_count());
			item.setType(mBean.getType());
			item.setMomentId(mBean.getMoment_id());
			item.setInnerType(mBean.getInner_type());
			item.setRead(mBean.getReaded());
			if (mBean.isCared()) {
				item.setClickPraise(true);
				item.setRunPraise(false);
				item.setCared(true);
			}
		} else
			flag = false;
		return flag;
	}

	/**
	 * 处理全部时刻
	 * 
	 * @param tmp
	 * @param item
	 * @return
	 */
	public static boolean handleAllMoment(Object tmp, ShowListItem_object item,
			Context context) {
		// The direct cast throws ClassCastException for anything that is not a MomentBaseBean.
		// Types outside 0–5 get only the shared fields, the handlers' results are ignored, and
		// true is always returned. Only the temperature case uses the Context overload, which
		// draws the curve.
		MomentBaseBean mBean = (MomentBaseBean) tmp;
		getUniversalMoment(tmp, item);
		switch (mBean.getType()) {
		case 0:
			handleTextMoment(tmp, item);
			break;
		case 1:
			handlePicMoment(tmp, item);
			break;
		case 2:
			handleHeightMoment(tmp, item);
			break;
		case 3:
			handleVaccineMoment(tmp, item);
			break;
		case 4:
			handleTemperatureMoment(tmp, item, context);
			break;
		case 5:
			handleSickMoment(tmp, item);
			break;
		}
		return true;
	}

	/**
	 * 获得用户信息
	 * 
	 * @param tmp
	 * @param item
	 * @return
	 */
	public static boolean getUserInfo(Object tmp, ShowListItem_object item) {
		// The user comes from whichever of the four bean kinds tmp is. A MomentBaseBean that is
		// not an AllInfoBean is cast to PicInfoBean, and a baby id is read only from moment beans.
		UserBean uBean = null;
		String babyId = null;
		if (tmp instanceof MomentBaseBean) {
			babyId = ((MomentBaseBean) tmp).getBaby_id();
			if (tmp instanceof AllInfoBean) {
				uBean = ((AllInfoBean) tmp).getUser();
			} else
				uBean = ((PicInfoBean) tmp).getUser();
		} else if (tmp instanceof ArticleBean) {
			uBean = ((ArticleBean) tmp).getUser();
		} else if (tmp instanceof ProjectWorldBean) {
			uBean = ((ProjectWorldBean) tmp).getUser();
		}
		// 获得用户信息
		BabyBean[] babies = uBean.getBabies();
		BabyBean real_baby = null;

		// Baby choice: with several babies and a baby id, the matching baby is chosen, or none if
		// no id matches; with no id, or only one baby, the first is chosen. For example, ids [a,
		// b] with babyId "b" selects the second.
		if (babies != null) {
			if (babies.length > 1) {
				// 用户有多个宝宝
				if (babyId != null && !babyId.isEmpty()) {
					for (int i = 0; i < babies.length; i++) {
						if (babies[i].getBaby_id().equals(babyId)) {
							real_baby = babies[i];
							break;
						}
					}
				} else
					real_baby = babies[0];
			} else
				real_baby = babies[0];
			// All babies' ids and names go into parallel arrays, whichever one was chosen; the age
			// text is set only when a baby was found.
			String[] baby_ids = new String[babies.length];
			String[] baby_names = new String[babies.length];
			for (int t = 0; t < babies.length; t++) {
				baby_ids[t] = babies[t].getBaby_id();
				baby_names[t] = babies[t].getNickname();
			}
			item.setBaby_ids(baby_ids);
			item.setBaby_names(baby_names);
			if (real_baby != null)
				item.setBadyInfo(ToolUtil.calculateAge(real_baby.getBirth()));
		}
		// 显示用户头像
		item.setNickName(uBean.getNickname());
		item.setUser_id(uBean.getUser_id());
		// Icons are set only when present; the other user fields are copied as they are.
		if (uBean.getIcon_small() != null) {
			item.setUserHead_path(ImageType.URL, uBean.getIcon_small());
		}
		if (uBean.getIcon() != null) {
			item.setUserHead_normalPath(ImageType.URL, uBean.getIcon());
		}
		item.setArticles_count(uBean.getArticles_count());
		item.setFavorites_count(uBean.getFavorites_count());
		item.setCity(uBean.getCity());
		return true;
	}

	/**
	 * 将本地宝宝记录转换为列表项
	 * 
	 * @param mInfo
	 * @param nickName
	 * @param context
	 * @return
	 */
	public static ShowListItem_object handleBabyListInfo(BabyListInfo mInfo,
			String nickName, Context context) {
		// Always builds a new item. The title suffix depends on the record type and is set only
		// when nickName is non-null.
		ShowListItem_object item = new ShowListItem_object();
		switch (mInfo.getType()) {
		case 0:
			item.setContent(mInfo.getText());
			if (nickName != null)
				item.setTitel(nickName + "发表了宝宝的文本记录");
			break;
		case 1:
			if (mInfo.getText() != null)
				item.setContent(mInfo.getText());
			// LitePal query for the image rows whose babylistinfo_id matches this record's id.
			// Picture records use remote URLs only, and rows with an empty full-size URL are
			// skipped.
			List<ImageAddress> mImageAddress = DataSupport.where(
					"babylistinfo_id=?", String.valueOf(mInfo.getId())).find(
					ImageAddress.class);
			if (mImageAddress.size() == 0) {

			}
			for (ImageAddress imageAddress : mImageAddress) {
				if (imageAddress.getImageUrl() != null
						&& !imageAddress.getImageUrl().isEmpty())
					item.addImageList(ImageType.URL,
							imageAddress.getSmallImageUrl(), ImageType.URL,
							imageAddress.getImageUrl());
			}
			if (nickName != null)
				item.setTitel(nickName + "发表了宝宝的图片记录");
			break;
		case 2:
			if (mInfo.getText() != null)
				item.setContent(mInfo.getText());
			item.setHeight(mInfo.getHeight());
			item.setWeight(mInfo.getWeight());
			item.setBmi(mInfo.getBmi());
			item.setHeighRank(mInfo.getHeight_rank());
			item.setWeightRank(mInfo.getWeight_rank());
			if (nickName != null)
				item.setTitel(nickName + "发表了宝宝的身高记录");
			break;
		case 3:
			if (mInfo.getText() != null)
				item.setContent(mInfo.getText());
			item.setVaccine(mInfo.getVaccine());
			item.setReject(mInfo.getAdverse_reaction());
			if (nickName != null)
				item.setTitel(nickName + "发表了宝宝的疫苗记录");
			break;
		case 4:
			if (mInfo.getText() != null)
				item.setContent(mInfo.getText());
			List<OneTempInfo> mOneTempInfos = DataSupport.where(
					"babylistinfo_id=?", String.valueOf(mInfo.getId())).find(
					OneTempInfo.class);
			// Stored readings become TempBean1 entries and curve points (tenths of a degree, 375 →
			// 37.5). The same cache-or-render PNG keyed by moment id is used as for server
			// moments. With no rows, neither an image nor temperatures are set.
			if (mOneTempInfos != null && mOneTempInfos.size() > 0) {
				ArrayList<DrawItem> items = new ArrayList<DrawItem>();
				TempBean1[] tempBeans = new TempBean1[mOneTempInfos.size()];
				for (int i = 0; i < mOneTempInfos.size(); i++) {
					DrawItem drawItem = new DrawItem();
					OneTempInfo info = mOneTempInfos.get(i);
					tempBeans[i] = new TempBean1(info.getTime_created(), info
							.getTemperature());
					drawItem.setTime1(info.getTime_created());
					drawItem.setTemp(info.getTemperature() * 1.0F / 10.0F);
					items.add(drawItem);
				}
				String realPath = BitmapUtil.getRealFilePath(context, "Leyu/tmp",
						mInfo.getMoment_id() + ".png");
				Bitmap bt = BitmapUtil.getPhotoFromDisk(realPath);
				if (bt != null) {
					item.addImageList(ImageType.SDFile, realPath, ImageType.SDFile,
							realPath);
				} else {
					DrawViewWeek mList = new DrawViewWeek(context);
					Bitmap bmp = mList.ViewToBitmap(ScreenUtil.CURVEWIDTH, ScreenUtil.CURVEHEIGHT,
							items, mInfo.getMoment_id());
					BitmapUtil.savePhotoDisk(bmp,
							realPath);
					
					item.addImageList(ImageType.SDFile, realPath, ImageType.SDFile,
							realPath);
				}
				item.setTempBeans(tempBeans);
			}
			if (nickName != null)
				item.setTitel(nickName + "发表了宝宝的体温记录");
			break;
		case 5:
			if (mInfo.getText() != null)
				item.setContent(mInfo.getText());
			item.setIllness(mInfo.getIllness());
			item.setSymptom(mInfo.getSymptom());
			item.setMedication(mInfo.getMedication());
			item.setInfusion(mInfo.getInfusion());
			item.setMuscle_needle(mInfo.getMuscle_needle());
			item.setStart_timestamp(mInfo.getStart_timestamp());
			item.setEnd_timestamp(mInfo.getEnd_timestamp());
			item.setHospital(mInfo.getHospital());
			List<ImageAddress> mImageAddress1 = DataSupport.where(
					"babylistinfo_id=?", String.valueOf(mInfo.getId())).find(
					ImageAddress.class);
			if (mImageAddress1.size() == 0) {

			}
			// For sick records, each row's local file path takes priority over its remote URL.
			for (ImageAddress imageAddress : mImageAddress1) {
				if (imageAddress.getLocalImageUrl() != null
						&& !imageAddress.getLocalImageUrl().isEmpty())
					item.addImageList(ImageType.SDFile,
							imageAddress.getLocalImageUrl(), ImageType.SDFile,
							imageAddress.getLocalImageUrl());
				else if (imageAddress.getImageUrl() != null
						&& !imageAddress.getImageUrl().isEmpty())
					item.addImageList(ImageType.URL,
							imageAddress.getSmallImageUrl(), ImageType.URL,
							imageAddress.getImageUrl());
			}

			// Sick temperatures come from the same table but are stored only as beans; no curve is
			// drawn.
			List<OneTempInfo> mSickTempInfos = DataSupport.where(
					"babylistinfo_id=?", String.valueOf(mInfo.getId())).find(
					OneTempInfo.class);
			if (mSickTempInfos != null && mSickTempInfos.size() > 0) {
				TempBean1[] sickBeans = new TempBean1[mSickTempInfos.size()];
				for (int i = 0; i < mSickTempInfos.size(); i++) {
					OneTempInfo info = mSickTempInfos.get(i);
					sickBeans[i] = new TempBean1(info.getTime_created(), info
							.getTemperature());
				}
				item.setTempBeans(sickBeans);
			}
			if (nickName != null)
				item.setTitel(nickName + "发表了宝宝的生病记录");
			break;
		}
		// The shared fields are applied after the switch, so every type, including unknown ones,
		// gets them. An isCared value of 1 marks the praise as already given.
		item.setRead(mInfo.getReaded());
		item.setType(mInfo.getType());
		item.setTimeStamp(mInfo.getCreateDate());
		item.setTime(ToolUtil.getShowTime1(mInfo.getCreateDate()));
		item.setPraiseCount(mInfo.getCareCount());
		item.setMeeageCount(mInfo.getCommentCount());
		item.setMomentId(mInfo.getMoment_id());
		item.setInnerType(mInfo.getInner_type());
		item.setPrivacy(mInfo.getPrivacy());
		if (mInfo.getIsCared() == 1) {
			item.setClickPraise(true);
			item.setRunPraise(false);
			item.setCared(true);
		}
		return item;
	}

	/**
	 * 进入生长时光
	 * 
	 * @param uBean
	 * @param babies
	 * @return
	 */
	public static Bundle entranceGrowTimeActivity(UserBean uBean,
			BabyBean[] babies) {
		// The Bundle carries a single serializable TmpInfo under the key "info".
		Bundle bundle = new Bundle();
		TmpInfo info = new TmpInfo();
		info.setUser_id(uBean.getUser_id());
		info.setUserName(uBean.getNickname());
		info.setArticles_count(uBean.getArticles_count());
		info.setFavorites_count(uBean.getFavorites_count());
		// The small icon falls back to the full icon when it is missing or empty; if both are
		// missing, no path is set.
		if (uBean.getIcon_small() == null || uBean.getIcon_small().isEmpty()) {
			if (uBean.getIcon() != null && !uBean.getIcon().isEmpty())
				info.setSmallIconPath(uBean.getIcon());
		} else
			info.setSmallIconPath(uBean.getIcon_small());
		// Baby arrays are filled only for exactly one or two babies; any other count leaves them
		// unset.
		if (babies != null) {
			if (babies.length == 1) {
				info.setBaby_ids(new String[] { babies[0].getBaby_id() });
				info.setBaby_names(new String[] { babies[0].getNickname() });
			} else if (babies.length == 2) {
				info.setBaby_ids(new String[] { babies[0].getBaby_id(),
						babies[1].getBaby_id() });
				info.setBaby_names(new String[] { babies[0].getNickname(),
						babies[1].getNickname() });
			}
		}
		bundle.putSerializable("info", info);
		return bundle;
	}

}
