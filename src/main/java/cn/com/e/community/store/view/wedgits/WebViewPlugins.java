/*
 * Declares one public method, test, which takes a string argument.
 */
package cn.com.e.community.store.view.wedgits;

public class WebViewPlugins {
	
	public void test(String arg){
		 
	}
	
}
