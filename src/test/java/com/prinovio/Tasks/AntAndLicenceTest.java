/*
 * Runs against a real Ant Project. The first test loads example/build.xml, runs its default target
 * and compares what it prints to System.out. The second test calls TextTask.init with no licence
 * server set, then with the licenseserver property pointing at a local stub, and checks the
 * exception message each time.
 */
package com.prinovio.Tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Test;

/**
 * The example build file run through Ant, and the licence check that every task but test passes
 * first.
 */
public class AntAndLicenceTest {
	@Test
	public void exampleBuildPrintsJdbcConfigUrlThroughTest() {
		Project project = new Project();
		project.init();
		ProjectHelper.configureProject(project, new File("example/build.xml"));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on, so everything printed is already in the buffer when it is read.
		System.setOut(new PrintStream(printed, true));
		try {
			project.executeTarget(project.getDefaultTarget());
		} finally {
			// This runs in finally, so a failing build does not leave later tests printing into
			// the buffer.
			System.setOut(out);
		}
		assertEquals("jdbc:hsqldb:mem:example", printed.toString().trim());
	}

	private void assertRefused(Project project, String message) {
		TextTask task = new TextTask();
		task.setProject(project);
		try {
			task.init();
			fail("the licence check must refuse");
		} catch (RuntimeException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void licenceCheckRefusesWithoutServerAndAgainstStandIn() throws Exception {
		Project project = new Project();
		project.init();
		assertRefused(project, "无远端验证服务器");

		int port;
		// Binding port 0 lets the system choose a free port. The socket closes again so that the
		// stub can bind the same number.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// stubs/LicenseServer.java, in the default package, so reached by name
		Class.forName("LicenseServer").getMethod("main", String[].class).invoke(null,
				(Object) new String[] { String.valueOf(port) });
		project.setProperty("licenseserver", "http://127.0.0.1:" + port + "/");
		assertRefused(project, "远程服务器验证错误");
	}
}
