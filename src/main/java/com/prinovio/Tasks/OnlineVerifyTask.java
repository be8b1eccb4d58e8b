/*
 * Base class of the tasks shown here. Its init contacts a verification server before the task can
 * run. init splits a random UUID string into two halves and builds the expected reply as md5 of
 * the first half followed by md5 of the second. It sends the whole token as a GET parameter to the
 * URL in the licenseserver property. It throws a RuntimeException when that property is unset or
 * empty, or when the reply differs.
 */
package com.prinovio.Tasks;

import com.prinovio.utils.EncryptionUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class OnlineVerifyTask extends Task {
	@Override
	public void init() throws BuildException {
		super.init();
		String token = UUID.randomUUID().toString();
		// A UUID string is 36 characters long, so mid is 18: characters 0 to 17 form key and
		// characters 18 to 35 form value.
		int mid = token.length() / 2;
		String key = token.substring(0, mid);
		String value = token.substring(mid);

		// The server must answer with the MD5 of both token halves concatenated
		String keyHash = EncryptionUtils.md5(key) + EncryptionUtils.md5(value);

		String verifyUrl = getProject().getProperty("licenseserver");
		if (verifyUrl != null && !"".equals(verifyUrl)) {
			// The token goes into the query string without encoding; a UUID string contains only
			// hex digits and dashes.
			String result = sendGet(verifyUrl, "token=" + token);
			if (keyHash.equals(result))
				return;
			else
				throw new RuntimeException("远程服务器验证错误");
		} else {
			throw new RuntimeException("无远端验证服务器");
		}
	}

	/**
	 * Performs a GET of url?param and returns the body lines joined with no separator. On any
	 * failure it prints the error and returns what was read so far, often an empty string, which
	 * init compares like any other reply.
	 */
	public static String sendGet(String url, String param) {
		String result = "";
		BufferedReader in = null;
		try {
			String urlNameString = url + "?" + param;
			URL realUrl = new URL(urlNameString);
			URLConnection connection = realUrl.openConnection();
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			connection.connect();
			// The response headers are printed to standard output before the body is read.
			Map<String, List<String>> map = connection.getHeaderFields();
			for (String key : map.keySet()) {
				System.out.println(key + "--->" + map.get(key));
			}
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			System.out.println("发送GET请求出现异常！" + e);
			e.printStackTrace();
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return result;
	}
}
