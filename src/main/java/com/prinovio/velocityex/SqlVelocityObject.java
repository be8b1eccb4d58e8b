package com.prinovio.velocityex;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SqlVelocityObject {
	private String driverClassName;
	private String url;
	private String username;
	private String password;

	public SqlVelocityObject() {
	}

    /**
     * Any failure, including an unknown driver class or an unset url, is thrown with its cause.
     */
    private Connection connect(){
        try{	
			Class.forName(driverClassName).newInstance();
			return DriverManager.getConnection(url, username, password);
        }
        catch(Exception e){
        	throw new RuntimeException(e);
        }
    }
    
    /**
     * Only stores the settings; each fieldquery call opens its own connection from them.
     */
    public void setConnection( String driverClassName, String url, String username, String password){
        this.driverClassName = driverClassName;
        this.url = url;
        this.username = username;
        this.password = password;
    }

    /**
	* 获取字段属性及字段注释，注释为空时使用字段名
	* @param sql 查询语句
	* @return 字段列表
	 */
	public List<Field> fieldquery(String sql) {
		List<Field> fields = new ArrayList<Field>();
		try (Connection connection = connect()) {
			ResultSet rs;
			DatabaseMetaData dbMetaData = connection.getMetaData();
			PreparedStatement pStmt = connection.prepareStatement(sql);
			rs = pStmt.executeQuery();
			ResultSetMetaData rsMetaData = rs.getMetaData();

			for (int i = 1; i <= rsMetaData.getColumnCount(); i++) {
				String columntypename = rsMetaData.getColumnTypeName(i);
				String sfieldcomment = columnComment(dbMetaData, rsMetaData, i);
				Field fd = new Field();
				fd.setComment(sfieldcomment);
				fd.setFieldtype(columntypename);
				fd.setFieldlabel(rsMetaData.getColumnLabel(i));
				fd.setFieldname(rsMetaData.getColumnName(i));
				fields.add(fd);
			}  
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return fields;
	}

	/**
	 * The REMARKS of the first metadata row that matches column i, found in the column's own
	 * catalog, schema and table; with no match or an empty remark, the column name.
	 */
	public static String columnComment(DatabaseMetaData dbMetaData, ResultSetMetaData rsMetaData, int i)
			throws SQLException {
		String tablecat = rsMetaData.getCatalogName(i);
		String tablename = rsMetaData.getTableName(i);
		String tableschem = rsMetaData.getSchemaName(i);
		String columnname = rsMetaData.getColumnName(i);
		ResultSet rs = dbMetaData.getColumns(tablecat, tableschem, tablename, columnname);
		String sfieldcomment = rs.next() ? rs.getString("REMARKS") : null;
		rs.close();
		if(Objects.isNull(sfieldcomment) || Objects.equals(sfieldcomment, "")) {
			sfieldcomment = columnname;
		}
		return sfieldcomment;
	}

}
