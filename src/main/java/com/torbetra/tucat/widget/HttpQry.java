/*
 * Holds the settings of one HTTP request in public fields: an id, a URL and parameters, plus the
 * method and attachment file details for the longer constructor. Neither constructor sets
 * paramstr.
 */
package com.torbetra.tucat.widget;

import com.loopj.android.http.RequestParams;

import java.util.Map;

public class HttpQry {
	public String url;
	public int id;
	public Map<String,String> paramstr;
	public RequestParams params;
	public String attachmentFile;
	public String method;
	public String fileUrl;
	public HttpQry(int id,String url,RequestParams params){
		this.id=id;
		this.url=url;
		this.params=params;
	}
	public HttpQry(String method,int id,String url,String fileurl,String fileName,RequestParams params){
		this.method=method;
		this.id=id;
		this.url=url;
		this.params=params;
		this.fileUrl=fileurl;
		this.attachmentFile=fileName;
	}

}
