package com.prinovio.models;

/**
 * The jdbcconfig type of a build file, read by TestTask through jdbcRef.
 */
public class JdbcConfig {
	String url;

	/**
	 * Null until setUrl is called, which Ant does for a url attribute.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
