package com.norribex.babyfish.main.grow;

/**
 * MessageInputToolBox calls send with non-empty text, selectedItem with 1 to 6, and privateItem
 * with the toggle state.
 */
public interface OnOperationListener {

	/**
	 * 内容发送事件
	 * 
	 * @param content
	 */
	public void send(String content);

	/**
	 * 选择表情事件
	 * 
	 * @param content
	 */
	public void selectedFace(String content);

	/**
	 * 其他功能事件
	 * 
	 * @param index
	 *            功能索引值
	 */
	public void selectedFuncation(int index);
	
	
	/**
	 * 指定选中项
	 * 
	 * @param i
	 */
	public void selectedItem(int i);
	
	
	/**
	 * @param ischeck private  is or not check 
	 */
	public void privateItem(boolean ischeck);

}
