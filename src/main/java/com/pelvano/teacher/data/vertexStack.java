/*
 * An array-backed last-in-first-out stack of vertexDefine items whose slot count is fixed when it
 * is built, 100 by default. m_size counts the filled slots, so push writes at index m_size while
 * pop and top read at m_size - 1.
 */
package com.pelvano.teacher.data;

public class vertexStack {
	/**
	 * Slots 0 to m_size - 1 hold pushed items, and the slots above them are null.
	 */
	int m_size = 0;

	vertexDefine[] m_elements;

	public vertexStack(int length) {
		m_elements = new vertexDefine[length];
		m_size = 0;
	}

	public vertexStack() {
		this(100);// 缺省堆栈最大值为100
	}

	/**
	 * 存入堆栈
	 * 
	 * @param element
	 */
	public void push(vertexDefine element) {

		// TODO: 需要判断是否超出预设堆栈尺寸
		m_elements[m_size] = element;
		m_size++;
	}

	/**
	 * 从堆栈取出物件
	 * 
	 * @return
	 */
	public vertexDefine pop() {

		vertexDefine ele;
		// When the stack is empty, pop and top return null rather than reading index -1.
		if (!isEmpty()) {
			ele = m_elements[m_size - 1];
			// Clearing the slot drops the stack's reference to the removed item.
			m_elements[m_size - 1] = null;
			m_size--;
		} else
			ele = null;
		return ele;
	}

	public vertexDefine top() {
		if (!isEmpty()) {
			return m_elements[m_size - 1];
		} else {
			return null;
		}
	}

	public boolean isEmpty() {
		return (this.getSize() == 0);
	}

	public int getSize() {
		return this.m_size;
	}

}
