/*
 * Shares one in-memory HSQLDB database, created once, holding a person table and an other.pet
 * table whose columns carry comments. Each test configures a velocity or SQL task on a fresh
 * Project and runs execute. It then compares the stored property, and the tasks open their own
 * connections from the driver class, URL, user and password.
 */
package com.prinovio.Tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.prinovio.velocityex.Field;
import com.prinovio.velocityex.SqlVelocityObject;

/**
 * velocity with its helpers, sqlquery and sqlfieldquery against an in-memory HSQLDB database, run
 * behind the licence check: setters, then execute().
 */
public class VelocitySqlTest {
	static final String DRIVER = "org.hsqldb.jdbc.JDBCDriver";
	/**
	 * A mem: URL names a database that lives inside this JVM, so the keeper connection and the
	 * tasks' connections see the same tables.
	 */
	static final String URL = "jdbc:hsqldb:mem:tasks";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Project project;

	// kept open so that the in-memory database outlives the tasks' own connections
	static Connection keeper;

	@BeforeClass
	public static void createTable() throws Exception {
		keeper = DriverManager.getConnection(URL, "SA", "");
		Statement st = keeper.createStatement();
		st.execute("CREATE TABLE person (id INT, name VARCHAR(20))");
		// Only name gets a comment, so id shows how a column without one is reported: by its name.
		st.execute("COMMENT ON COLUMN person.name IS '姓名'");
		st.execute("INSERT INTO person VALUES (1, 'Ann')");
		st.execute("INSERT INTO person VALUES (2, 'Bob')");
		// A table in a second schema checks that comments are looked up in the column's own
		// schema.
		st.execute("CREATE SCHEMA other");
		st.execute("CREATE TABLE other.pet (tag VARCHAR(9))");
		st.execute("COMMENT ON COLUMN other.pet.tag IS '标签'");
	}

	@Before
	public void setUp() {
		project = new Project();
		project.init();
	}

	@Test
	public void velocityBindsElemPropertiesAndHelpers() throws Exception {
		File include = tmp.newFile("include.vm");
		Files.write(include.toPath(), "Hi $who".getBytes(StandardCharsets.UTF_8));
		project.setProperty("greeting", "Hello");
		project.setProperty("include", include.getPath());
		VelocityTask task = new VelocityTask();
		task.setProject(project);
		task.setXml("<p id=\"7\"><name>Ann</name><item v=\"a\"/><item v=\"b\"/></p>");
		// Exercises, in order: a project property, the bound $elem, single and list XPath lookups,
		// XML text, a file check, rendering another template with a map, and SQL field comments.
		// The expected text shows that setConnection adds nothing to the output.
		task.setTemplate("$greeting $elem.attributeValue('id')|$xml.xpathobj($elem, 'name/text()')"
				+ "|#foreach($v in $xml.xpathobjs($elem, 'item/@v'))$v#end"
				+ "|$xml.xmlstr($xml.xpathobj($elem, 'name'))|$file.isfileexist($include)"
				+ "|$velocity.render($include, {'who': 'Bob'})"
				+ "|$sql.setConnection('" + DRIVER + "', '" + URL + "', 'SA', '')"
				+ "#foreach($f in $sql.fieldquery('SELECT id, name FROM person'))$f.comment,#end");
		task.setResultVar("r");
		task.execute();
		// "Hi Bob\r\n" shows that the rendered include comes back with a CRLF added, although the
		// file has no line end.
		assertEquals("Hello 7|Ann|ab|<name>Ann</name>|true|Hi Bob\r\n|ID,姓名,", project.getProperty("r"));
	}

	@Test
	public void sqlQueryReturnsRowsAsXml() {
		SqlQueryTask task = new SqlQueryTask();
		task.setProject(project);
		task.setDriverClass(DRIVER);
		task.setUrl(URL);
		task.setUser("SA");
		task.setPass("");
		task.setSql("SELECT id, name AS who FROM person ORDER BY id");
		task.setResultvar("r");
		task.execute();
		// Labels come back in upper case, as HSQLDB reports unquoted names, and each value is
		// wrapped in CDATA inside its row element.
		assertEquals("<result><row><ID><![CDATA[1]]></ID><WHO><![CDATA[Ann]]></WHO></row>"
				+ "<row><ID><![CDATA[2]]></ID><WHO><![CDATA[Bob]]></WHO></row></result>", project.getProperty("r"));
	}

	/**
	 * Returns an unexecuted task so that each test can vary the driver or replace the query before
	 * running it.
	 */
	private SqlFieldQueryTask sqlfieldquery(String driver) {
		SqlFieldQueryTask task = new SqlFieldQueryTask();
		task.setProject(project);
		task.setDriverClass(driver);
		task.setUrl(URL);
		task.setUser("SA");
		task.setPass("");
		task.setSql("SELECT id, name FROM person");
		task.setResultvar("r");
		return task;
	}

	@Test
	public void sqlFieldQueryCommentsColumnsAndFailsOnUnknownDriver() {
		sqlfieldquery(DRIVER).execute();
		assertEquals("<columns><column comment=\"ID\">ID</column><column comment=\"姓名\">NAME</column></columns>",
				project.getProperty("r"));
		try {
			sqlfieldquery("no.such.Driver").execute();
			fail("an unknown driver class must fail the task");
		} catch (BuildException e) {
			// Checks only that the driver class name appears somewhere in the message.
			assertTrue(e.getMessage(), e.getMessage().contains("no.such.Driver"));
		}
	}

	@Test
	public void fieldQueriesFindCommentsInTheColumnsSchemaAndFallBackToTheName() {
		// The computed column one has no table behind it, so its comment falls back to its label,
		// ONE.
		String query = "SELECT tag, 1 AS one FROM other.pet";
		SqlVelocityObject sql = new SqlVelocityObject();
		sql.setConnection(DRIVER, URL, "SA", "");
		List<Field> fields = sql.fieldquery(query);
		assertEquals(2, fields.size());
		assertEquals("标签", fields.get(0).getComment());
		assertEquals("ONE", fields.get(1).getComment());
		SqlFieldQueryTask task = sqlfieldquery(DRIVER);
		task.setSql(query);
		task.execute();
		assertEquals("<columns><column comment=\"标签\">TAG</column><column comment=\"ONE\">ONE</column></columns>",
				project.getProperty("r"));
	}
}
