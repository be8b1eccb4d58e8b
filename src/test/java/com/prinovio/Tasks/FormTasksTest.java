/*
 * Drives textform and listform end to end. The task blocks on its modal dialog, so runWithDialog
 * starts it on a separate thread and finds the dialog among the showing windows. It then edits the
 * dialog and clicks OK on the Swing event thread, and the test checks the property the task
 * stored.
 */
package com.prinovio.Tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.tools.ant.Project;
import org.junit.Before;
import org.junit.Test;

/**
 * textform and listform, run behind the licence check on a thread of their own while the test
 * acts on the dialog as a person would. Needs a display (xvfb-run).
 */
public class FormTasksTest {
	Project project;

	@Before
	public void setUp() {
		project = new Project();
		project.init();
	}

	/**
	 * Searches the component tree depth-first and returns the first component of the given type
	 * that passes the predicate, or null when none does.
	 */
	private static <T> T find(Container container, Class<T> type, Predicate<T> which) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && which.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, which);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Runs the task on a thread, waits for its dialog, acts on it on the event thread, and waits for the task. */
	private void runWithDialog(OnlineVerifyTask task, Consumer<JDialog> act) throws Exception {
		Thread runner = new Thread(task::execute);
		runner.start();
		JDialog dialog = null;
		// Polls every 50 ms for at most 200 rounds, about ten seconds, until some JDialog is
		// showing. If none appears, shown stays null and the event-thread lookup throws.
		for (int i = 0; i < 200 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					dialog = (JDialog) w;
				}
			}
		}
		JDialog shown = dialog;
		// Swing requires the edits and the OK click to run on the event thread. Through OkDialog's
		// button, doClick runs the OK click listener and then disposes the dialog.
		SwingUtilities.invokeAndWait(() -> {
			act.accept(shown);
			find(shown.getContentPane(), AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
		});
		// The assertion fails if the task thread is still running after ten seconds.
		runner.join(10000);
		assertFalse(runner.isAlive());
	}

	@Test
	public void textFormStoresEditedText() throws Exception {
		TextFormTask task = new TextFormTask();
		task.setProject(project);
		task.setTitle("edit");
		task.setText("first");
		task.setResultvar("r");
		runWithDialog(task, dialog -> {
			JTextComponent area = find(dialog.getContentPane(), JTextComponent.class, c -> true);
			assertEquals("first", area.getText());
			area.setText("edited");
		});
		assertEquals("edited", project.getProperty("r"));
	}

	@Test
	public void listFormShowsValuesAndStoresChosenElement() throws Exception {
		ListFormTask task = new ListFormTask();
		task.setProject(project);
		task.setTitle("choose");
		task.setListdata("<r><p><n>Ann</n></p><p><n>Bob</n></p></r>");
		task.setListjxpath("p");
		task.setListitemvaluejxpath("n/text()");
		task.setResultvar("r");
		runWithDialog(task, dialog -> {
			JList<?> list = find(dialog.getContentPane(), JList.class, c -> true);
			assertEquals("Ann", list.getModel().getElementAt(0).toString());
			assertEquals("Bob", list.getModel().getElementAt(1).toString());
			list.setSelectedIndex(1);
		});
		// The stored result is the chosen p element as XML, not the name text shown in the list.
		assertEquals("<p><n>Bob</n></p>", project.getProperty("r"));
	}
}
