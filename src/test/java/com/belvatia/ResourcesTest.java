/*
 * Cross-checks the committed R classes of the app and of yqylib against the R classes in the
 * pull-to-refresh library's package, read by reflection. The first test compares every field both
 * sides share. The second scans the main sources for R.type.name references and requires each one
 * to exist in the packaged table. It then inflates every referenced layout and requires every
 * referenced id to appear in at least one of the inflated layouts.
 */
package com.belvatia;

import static org.junit.Assert.*;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/** The committed R classes against the R that aapt generates from the packaged resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	private static final String PACKAGED = "com.handmark.pulltorefresh.library.R$";

	private static Field packaged(String type, String name) {
		try {
			// Builds nested class names such as R$id. A missing class or field returns null, which
			// callers treat as not packaged.
			return Class.forName(PACKAGED + type).getField(name);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	/** Every R.type.name the app and library code names (android.R aside). */
	private static TreeSet<String> namesInCode() throws IOException {
		TreeSet<String> names = new TreeSet<String>();
		// The lookbehind skips android.R references, and \b stops a match inside longer
		// identifiers. Example: "R.layout.main" yields "layout.main". Matches in comments and
		// strings count too.
		Pattern ref = Pattern.compile("(?<!android\\.)\\bR\\.(\\w+)\\.(\\w+)");
		try (Stream<Path> files = Files.walk(Paths.get("src", "main", "java"))) {
			// Path.endsWith compares whole name elements, so only files named exactly R.java are
			// skipped. This keeps the committed R's own declarations out of the set.
			for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java") && !p.endsWith("R.java"))::iterator) {
				Matcher m = ref.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
				while (m.find())
					names.add(m.group(1) + "." + m.group(2));
			}
		}
		return names;
	}

	// each committed value equals the packaged one wherever the packaged table has the name
	@Test
	public void committedValuesMatchPackagedOnes() throws Exception {
		int compared = 0;
		// getClasses returns the public nested classes such as R.id and R.layout, and each field
		// in them is a resource entry.
		for (Class<?> r : Arrays.asList(com.belvatia.R.class, com.taltalio.yqylib.R.class))
			for (Class<?> type : r.getClasses())
				for (Field f : type.getFields()) {
					Field p = packaged(type.getSimpleName(), f.getName());
					if (p == null)
						continue;
					compared++;
					Object mine = f.get(null), theirs = p.get(null);
					String what = type.getName() + "." + f.getName();
					// Styleable entries are int arrays, and assertEquals would compare their
					// identity. So they go through assertArrayEquals.
					if (mine instanceof int[])
						assertArrayEquals(what, (int[]) theirs, (int[]) mine);
					else
						assertEquals(what, theirs, mine);
				}
		// Guards against a vacuous pass: if the packaged class names stopped resolving, every
		// field would be skipped and the count would be 0.
		assertTrue(compared > 300);
	}

	// every resource the code names is packaged; every layout it uses inflates with the ids the code looks up
	@Test
	public void namesInCodeArePackagedAndLayoutsInflate() throws Exception {
		TreeSet<String> names = namesInCode();
		List<String> missing = new ArrayList<String>();
		for (String n : names)
			if (packaged(n.substring(0, n.indexOf('.')), n.substring(n.indexOf('.') + 1)) == null)
				missing.add(n);
		assertEquals("not packaged", new ArrayList<String>(), missing);

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<View> roots = new ArrayList<View>();
		for (String n : names)
			if (n.startsWith("layout."))
				roots.add(LayoutInflater.from(activity).inflate(com.belvatia.R.layout.class.getField(n.substring(7)).getInt(null), null));
		// Guards against a scan that found too few layouts to make the id check meaningful.
		assertTrue(roots.size() >= 20);
		List<String> notFound = new ArrayList<String>();
		for (String n : names)
			if (n.startsWith("id.")) {
				// substring(3) strips "id." and resolves the name through the app's R.id.
				int id = com.belvatia.R.id.class.getField(n.substring(3)).getInt(null);
				if (roots.stream().noneMatch(v -> v.findViewById(id) != null))
					notFound.add(n);
			}
		assertEquals("ids in no layout", new ArrayList<String>(), notFound);
	}
}
