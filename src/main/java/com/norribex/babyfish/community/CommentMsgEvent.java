/*
 * Carries the details of a change to a moment: comment and praise counts, a privacy value, a
 * delete flag, a position index, the moment and circle ids, a type, a grow type, a user id and a
 * source string with its position. Each constructor fills only the fields for one kind of message
 * and leaves the rest at their defaults, so a reader must know which constructor built the event.
 */
package com.norribex.babyfish.community;

public class CommentMsgEvent {
	private int comment;
	private int index;
	private String momentId;
	private int praise;
	/**
	 * Defaults to -1, so an event from any constructor other than the privacy one carries -1 here.
	 */
	private int commentPrivacy = -1;
	private long type;
	private boolean delete = false;
	private String circleId;
	private int growType;
	// 用于传递信号
	private String src;
	private long src_position;
	private String user_id;

	/**
	 * The argument order is comment, praise, momentId, index. The privacy and delete constructors
	 * put momentId and index in other positions, so overloads are told apart only by their
	 * parameter types.
	 */
	public CommentMsgEvent(int comment, int praise, String momentId, int index,
			long type) {
		this.comment = comment;
		this.index = index;
		this.momentId = momentId;
		this.praise = praise;
		this.type = type;
	}

	public CommentMsgEvent(int comment, int praise, String momentId, int index,
			long type, int growType, String user_id) {
		this.comment = comment;
		this.index = index;
		this.momentId = momentId;
		this.praise = praise;
		this.type = type;
		this.growType = growType;
		this.user_id = user_id;
	}

	/**
	 * Differs from the first constructor only in taking a circle id String instead of a long type,
	 * which leaves type at 0.
	 */
	public CommentMsgEvent(int comment, int praise, String momentId, int index,
			String circleId) {
		this.comment = comment;
		this.index = index;
		this.momentId = momentId;
		this.praise = praise;
		this.circleId = circleId;
	}

	public CommentMsgEvent(int commentPrivacy, String momentId, int index,
			long type) {
		this.commentPrivacy = commentPrivacy;
		this.momentId = momentId;
		this.index = index;
		this.type = type;
	}

	/**
	 * Sets only src and its position; every other field keeps its default, including
	 * commentPrivacy at -1.
	 */
	public CommentMsgEvent(String src, long src_position) {
		this.src = src;
		this.src_position = src_position;
	}

	/**
	 * comment and praise stay 0 in events built by the delete constructors.
	 */
	public CommentMsgEvent(boolean delete, int index, String momentId, long type) {
		this.delete = delete;
		this.momentId = momentId;
		this.index = index;
		this.type = type;
	}

	public CommentMsgEvent(boolean delete, int index, String momentId,
			long type, int growType) {
		this.delete = delete;
		this.momentId = momentId;
		this.index = index;
		this.type = type;
		this.growType = growType;
	}

	public CommentMsgEvent(boolean delete, int index, String momentId,
			long type, int growType, String user_id) {
		this.delete = delete;
		this.momentId = momentId;
		this.index = index;
		this.type = type;
		this.growType = growType;
		this.user_id = user_id;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public long getSrc_position() {
		return src_position;
	}

	public void setSrc_position(long src_position) {
		this.src_position = src_position;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getMomentId() {
		return momentId;
	}

	public void setMomentId(String momentId) {
		this.momentId = momentId;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public int getCommentPrivacy() {
		return commentPrivacy;
	}

	public void setCommentPrivacy(int commentPrivacy) {
		this.commentPrivacy = commentPrivacy;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public int getGrowType() {
		return growType;
	}

	public void setGrowType(int growType) {
		this.growType = growType;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	@Override
	public String toString() {
		// src, src_position and user_id are left out of this text.
		return "CommentMsgEvent [comment=" + comment + ", index=" + index
				+ ", momentId=" + momentId + ", praise=" + praise
				+ ", commentPrivacy=" + commentPrivacy + ", type=" + type
				+ ", delete=" + delete + ", circleId=" + circleId
				+ ", growType=" + growType + "]";
	}
}
