/*
 * Tests the XML tasks, each on a fresh Project. It covers file search into an XML list, XPath
 * results stored as text, nested tasks run once per matching element, a quicktemplate result
 * reused by renderxml, and a marked region rewritten in a file. Results are parsed back with dom4j
 * or compared as strings.
 */
package com.prinovio.Tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The XML, template and region tasks, each run behind the licence check: setters, then execute().
 */
public class XmlTasksTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Project project;

	@Before
	public void setUp() {
		project = new Project();
		project.init();
	}

	@Test
	public void searchFileListsMatchingFilesOfAllFolders() throws Exception {
		tmp.newFile("a.xml");
		tmp.newFile("c.txt");
		tmp.newFolder("sub");
		tmp.newFile("sub/b.xml");
		SearchFileTask task = new SearchFileTask();
		task.setProject(project);
		task.setBaseFolder(tmp.getRoot().getPath());
		task.setResultVar("r");
		task.execute();
		// The result is an XML document whose file children hold absolute paths. c.txt is absent
		// and sub/b.xml is present, so only .xml names match and sub-folders are searched.
		Element files = DocumentHelper.parseText(project.getProperty("r")).getRootElement();
		HashSet<String> found = new HashSet<String>();
		for (Element file : files.elements("file")) {
			found.add(file.getText());
		}
		assertEquals(new HashSet<String>(Arrays.asList(new File(tmp.getRoot(), "a.xml").getAbsolutePath(),
				new File(tmp.getRoot(), "sub/b.xml").getAbsolutePath())), found);
	}

	private String xpathobj(String xpath) {
		XPathObjTask task = new XPathObjTask();
		task.setProject(project);
		task.setElemStr("<r><a id=\"7\">x</a><b>1</b><b>2</b></r>");
		task.setXpath(xpath);
		// The XPath doubles as the property name, so each call stores its result under its own
		// key.
		task.setResultVar(xpath);
		task.execute();
		return project.getProperty(xpath);
	}

	@Test
	public void xpathObjStoresElementTextAttributeAndList() {
		assertEquals("<a id=\"7\">x</a>", xpathobj("a"));
		assertEquals("x", xpathobj("a/text()"));
		assertEquals("7", xpathobj("a/@id"));
		// Several matches are stored one per line, each ending in CRLF.
		assertEquals("<b>1</b>\r\n<b>2</b>\r\n", xpathobj("b"));
	}

	/** A nested task that notes the property "item" each time it runs. */
	public static class Recorder extends Task {
		List<String> seen;

		public Recorder(List<String> seen) {
			this.seen = seen;
		}

		@Override
		public void execute() {
			// Reads the property at run time, so it sees the value set for the element currently
			// being visited.
			seen.add(getProject().getProperty("item"));
		}
	}

	@Test
	public void foreachXmlRunsNestedTasksOncePerElement() {
		List<String> seen = new ArrayList<String>();
		ForeachXmlTask task = new ForeachXmlTask();
		task.setProject(project);
		// The j element does not match the XPath i, so only two runs are recorded.
		task.setXml("<r><i n=\"1\"/><i n=\"2\"/><j/></r>");
		task.setVarXpath("i");
		task.setVar("item");
		task.addTask(new Recorder(seen));
		task.execute();
		assertEquals(Arrays.asList("<i n=\"1\"/>", "<i n=\"2\"/>"), seen);
	}

	private String quicktemplate(String name, String text) {
		QuickTemplateTask task = new QuickTemplateTask();
		task.setProject(project);
		task.setTemplateName(name);
		task.addText(text);
		task.setResultVar("template");
		task.execute();
		return project.getProperty("template");
	}

	@Test
	public void quickTemplateWrapsTextAsNamedTemplate() throws Exception {
		// The text is kept exactly, markup-like characters included, in root/template/content
		// under the given name.
		Element root = DocumentHelper.parseText(quicktemplate("t", "Hi <$elem>")).getRootElement();
		assertEquals("root", root.getName());
		assertEquals("t", root.element("template").attributeValue("name"));
		assertEquals("Hi <$elem>", root.element("template").elementText("content"));
	}

	private RenderXmlTask renderxml(String xml) {
		RenderXmlTask task = new RenderXmlTask();
		task.setProject(project);
		// The template is named person, so only XML whose root element is person can be rendered.
		task.setTemplatexmlstr(quicktemplate("person", "$elem.elementText('name') is $elem.elementText('age')"));
		task.setXmlstr(xml);
		task.setResultvar("r");
		return task;
	}

	@Test
	public void renderXmlUsesTemplateNamedAfterRootElement() {
		renderxml("<person><name>Ann</name><age>30</age></person>").execute();
		assertEquals("Ann is 30", project.getProperty("r"));
		try {
			// No template is named animal, and the failure message must include the element name.
			renderxml("<animal/>").execute();
			fail("no template is named animal");
		} catch (BuildException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("animal"));
		}
	}

	@Test
	public void updateXmlRegionReplacesLinesBetweenMarkers() throws Exception {
		File file = tmp.newFile("f.xml");
		// Files.write ends lines with the platform separator, yet CRLF is expected throughout, so
		// the whole file is written back with CRLF.
		Files.write(file.toPath(), Arrays.asList("<a>", "  <!--[region gen start]-->", "  old", "  old2",
				"  <!--[region gen end]-->", "</a>"));
		UpdateXmlRegionTask task = new UpdateXmlRegionTask();
		task.setProject(project);
		task.setFilepath(file.getPath());
		task.setRegionname("gen");
		// This text replaces both old lines between the markers, and the marker comments
		// themselves stay in place.
		task.setText("  new");
		task.execute();
		assertEquals("<a>\r\n  <!--[region gen start]-->\r\n  new\r\n  <!--[region gen end]-->\r\n</a>\r\n",
				new String(Files.readAllBytes(file.toPath())));
	}
}
