/*
 * Signs up, publishes one card to topic "3" and opens that topic from the first banner of the
 * user's circle page. It then deletes the card from its detail screen and checks two things: the
 * server record is marked deleted, and the topic page still open behind it is left with no card
 * rows.
 */
package com.norribex.leyubaby;

import static com.norribex.leyubaby.CommunityJobsTest.*;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.norribex.leyuobject.MomentBean;
import com.norribex.network.NetInfoHandle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Rows of moment and card lists that change after a result. */
public class MomentRowsJobsTest extends AppTestBase {

	@Test
	public void deletingTheOnlyCardOfATopicEmptiesTheTopicPage() throws Exception {
		String me = signUp("13917003801", "secret1", true);
		MomentBean card = (MomentBean) request(l -> NetInfoHandle.getInstance().publishCard(RuntimeEnvironment.getApplication(), "3", null,
				"38 唯一的话题帖", null, "晒娃", l));
		CommunityActivity main = community(R.id.community_layout);
		TopicActivity topic = open(TopicActivity.class, clickBanners(main, circlePage(main, me)).get(0));
		ListView list = (ListView) topic.findViewById(R.id.id_activity_content_lv);
		// The card's row may not be in the list yet, so this waits for it before clicking it.
		until(() -> row(list, "38 唯一的话题帖") != null);
		click(row(list, "38 唯一的话题帖"));
		DetailActivity detail = (DetailActivity) next(topic, DetailActivity.class);
		click(detail.findViewById(R.id.actionbar_right));
		// Delete sits behind the share dialog's sixth button and then a 删除 confirmation.
		clickInDialog(R.id.share_btn6);
		clickInDialog("删除");
		// The detail screen finishing shows the delete completed, so the server record can be
		// checked.
		until(detail::isFinishing);
		assertTrue(moment(card.getMoment_id()).deleted);
		// the topic page behind drops the card and stays open
		until(() -> row(list, "38 唯一的话题帖") == null);
		// A count equal to headers plus footers means no data row is left.
		assertTrue(!topic.isFinishing() && list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
	}
}
