/*
 * Tests the string-processing tasks. Each test sets attributes on a fresh Project, calls execute,
 * and reads the property named by the result variable. Results end each line with CRLF and are
 * compared literally, or as sets of lines where the order is not fixed.
 */
package com.prinovio.Tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The text, line and file tasks, each run behind the licence check as Ant runs it: setters, then
 * execute().
 */
public class TextTasksTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Project project;

	@Before
	public void setUp() {
		project = new Project();
		project.init();
	}

	/**
	 * Splits on CRLF only and drops order and repeats. An unset property makes getProperty return
	 * null, and split then throws.
	 */
	private HashSet<String> lines(String property) {
		return new HashSet<String>(Arrays.asList(project.getProperty(property).split("\r\n")));
	}

	@Test
	public void textStoresNestedText() {
		TextTask task = new TextTask();
		task.setProject(project);
		task.setResultVar("r");
		task.addText("hello");
		task.execute();
		assertEquals("hello", project.getProperty("r"));
	}

	@Test
	public void appendLineAddsLineAndCrlfToNothingWhenUnset() {
		project.setProperty("r", "a\r\n");
		AppendLineTask task = new AppendLineTask();
		task.setProject(project);
		task.setResultVar("r");
		task.setLine("b");
		task.execute();
		assertEquals("a\r\nb\r\n", project.getProperty("r"));
		// The second run targets a property that was never set, showing that the line is appended
		// to nothing rather than to text such as "null".
		task.setResultVar("unset");
		task.execute();
		assertEquals("b\r\n", project.getProperty("unset"));
	}

	@Test
	public void filenameKeepsNamePart() {
		FilenameTask task = new FilenameTask();
		task.setProject(project);
		task.setFilename("/some/folder/file.txt");
		task.setResultVar("r");
		task.execute();
		assertEquals("file.txt", project.getProperty("r"));
	}

	@Test
	public void readTextfileEndsLinesWithCrlfAndFailsOnMissingFile() throws Exception {
		File file = tmp.newFile("in.txt");
		// The input uses a bare LF and no final newline. The expected value shows both lines come
		// back with CRLF, including the last, and the Chinese text is unchanged.
		Files.write(file.toPath(), "第一\nsecond".getBytes(StandardCharsets.UTF_8));
		ReadTextfileTask task = new ReadTextfileTask();
		task.setProject(project);
		task.setFilepath(file.getPath());
		task.setResultVar("r");
		task.execute();
		assertEquals("第一\r\nsecond\r\n", project.getProperty("r"));

		// The same task is reused with only the path changed, and the missing file must raise a
		// BuildException with exactly this message.
		task.setFilepath(new File(tmp.getRoot(), "missing.txt").getPath());
		try {
			task.execute();
			fail("a missing file must fail the build");
		} catch (BuildException e) {
			assertEquals("找不到指定的文件", e.getMessage());
		}
	}

	@Test
	public void writeTextfileWritesUtf8() throws Exception {
		File file = new File(tmp.getRoot(), "out.txt");
		WriteTextfileTask task = new WriteTextfileTask();
		task.setProject(project);
		task.setFilepath(file.getPath());
		task.setText("中文 text");
		task.execute();
		assertEquals("中文 text", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void regexCollectsGroupOfEveryMatch() {
		RegexTask task = new RegexTask();
		task.setProject(project);
		task.setText("a1 B2 c3");
		// The expected 2 from "B2" shows the match ignores case, since [a-z] alone would not match
		// B.
		task.setRegex("([a-z])(\\d)");
		task.setGroup("2");
		task.setResultvar("r");
		task.execute();
		assertEquals("1\r\n2\r\n3\r\n", project.getProperty("r"));
	}

	@Test
	public void lineTrimTrimsTextOrElseTheProperty() {
		LineTrimTask task = new LineTrimTask();
		task.setProject(project);
		// Spaces and tabs are trimmed from both ends of each line.
		task.setText("  a \n\tb");
		task.setResultVar("r");
		task.execute();
		assertEquals("a\r\nb\r\n", project.getProperty("r"));

		project.setProperty("p", " x \n y ");
		// With no text set, the task reads, and then overwrites, the property named by the result
		// variable.
		LineTrimTask fromProperty = new LineTrimTask();
		fromProperty.setProject(project);
		fromProperty.setResultVar("p");
		fromProperty.execute();
		assertEquals("x\r\ny\r\n", project.getProperty("p"));
	}

	@Test
	public void removeEmptyLineDropsBlankLines() {
		RemoveEmptyLineTask task = new RemoveEmptyLineTask();
		task.setProject(project);
		// Empty and space-only lines are dropped, and the surviving lines are trimmed, as " a" and
		// "b " show.
		task.setText(" a\n\n   \nb \n");
		task.setResultVar("r");
		task.execute();
		assertEquals("a\r\nb\r\n", project.getProperty("r"));
	}

	@Test
	public void removeSameLinesKeepsOneOfEach() {
		// " a" counts as a copy of "a" and the empty line disappears. The test fixes only the
		// count and the set of lines, not their order.
		project.setProperty("r", "a\nb\n a\n\nb\n");
		RemoveSameLinesTask task = new RemoveSameLinesTask();
		task.setProject(project);
		task.setResultVar("r");
		task.execute();
		assertEquals(2, project.getProperty("r").split("\r\n").length);
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), lines("r"));
	}

	@Test
	public void unionIntersectExceptOnNonBlankLines() {
		// Blank lines, including one made only of spaces, must not appear as members of any
		// result.
		project.setProperty("s1", "a\nb\n\nc\n");
		project.setProperty("s2", "b\n  \nc\nd\n");
		UnionTask union = new UnionTask();
		union.setProject(project);
		union.setSet1var("s1");
		union.setSet2var("s2");
		union.setResultvar("union");
		union.execute();
		IntersectTask intersect = new IntersectTask();
		intersect.setProject(project);
		intersect.setSet1var("s1");
		intersect.setSet2var("s2");
		intersect.setResultvar("intersect");
		intersect.execute();
		ExceptTask except = new ExceptTask();
		except.setProject(project);
		except.setSet1var("s1");
		except.setSet2var("s2");
		except.setResultvar("except");
		except.execute();
		assertEquals(new HashSet<String>(Arrays.asList("a", "b", "c", "d")), lines("union"));
		assertEquals(new HashSet<String>(Arrays.asList("b", "c")), lines("intersect"));
		// Except is s1 minus s2, a single line, so it can be compared literally.
		assertEquals("a\r\n", project.getProperty("except"));
	}
}
