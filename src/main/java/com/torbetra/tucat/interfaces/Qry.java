/*
 * Query issues a request; showResult and isSucceed report back keyed by an int id.
 */
package com.torbetra.tucat.interfaces;

public interface Qry {
	//请求数据展示
	void showResult(int id,Object object);
	//是否成功
	void isSucceed(int id,boolean issucceed);
	//请求方法
	void Query();
}
