/*
 * Holds one message: type and subtype codes, creation time, id, priority and a MessageContentBean
 * payload. Its natural order is by created_time, newest first, and priority plays no part in that
 * order.
 */
package com.welnora.babyfish.gsonutil;

public class MessageBean implements Comparable<MessageBean>{
		private int message_type;
		private int message_subtype;
		private long created_time; // 消息产生的时间
		private String message_id; // 消息的ID
		private int priority; // 消息的优先级

		private MessageContentBean message_data;

		public int getMessage_type() {
			return message_type;
		}
	
		public void setMessage_type(int message_type) {
			this.message_type = message_type;
		}

		public int getMessage_subtype() {
			return message_subtype;
		}

		public void setMessage_subtype(int message_subtype) {
			this.message_subtype = message_subtype;
		}

		public long getCreated_time() {
			return created_time;
		}

		public void setCreated_time(long created_time) {
			this.created_time = created_time;
		}

		public String getMessage_id() {
			return message_id;
		}

		public void setMessage_id(String message_id) {
			this.message_id = message_id;
		}

		public int getPriority() {
			return priority;
		}

		public void setPriority(int priority) {
			this.priority = priority;
		}

		public MessageContentBean getMessage_data() {
			return message_data;
		}

		public void setMessage_data(MessageContentBean message_data) {
			this.message_data = message_data;
		}

		// 按产生时间倒序
		@Override
		public int compareTo(MessageBean another) {
	        // Hand-written descending compare. Comparing 300 against 100 returns -1, so the newer
	        // message sorts first; 100 against 300 returns 1, and equal times return 0. Comparing
	        // values instead of subtracting them avoids long overflow.
	        return (this.created_time > another.created_time) ? -1:((this.created_time < another.created_time) ? 1:0);
		}
		
		
}
