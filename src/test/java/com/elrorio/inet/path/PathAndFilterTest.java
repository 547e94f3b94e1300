/*
 * Checks path helpers, name filters and a directory comparison. PathUtils is exercised with plain
 * strings and the filters with single names. Real listings come from a temporary tree with folders
 * a and b, whose shared two.txt files hold equal bytes.
 */
package com.elrorio.inet.path;

import static org.junit.jupiter.api.Assertions.*;

import b.a.a.a.a.a_2;

import com.elrorio.inet.file.JFile;
import com.elrorio.inet.file.JavaFile;
import com.elrorio.inet.file.RegexFileFilter;
import com.elrorio.inet.file.WildcardFileFilter;
import com.elrorio.util.DirectoryWildcardFilter;
import com.elrorio.util.FileEquivalence;
import com.elrorio.util.FileUtil;
import com.elrorio.util.FileWildcardFilter;
import com.elrorio.util.PatternUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathAndFilterTest {

	@Test
	void pathsResolveAgainstABase() {
		// Backslashes become slashes and the relative part is appended to the base.
		assertEquals("/home/smith/book/page.txt", PathUtils.resolve("/home/smith", "book\\page.txt"));
		// An absolute path ignores the base; doubled and trailing slashes are dropped.
		assertEquals("/other/x", PathUtils.resolve("/home/smith", "/other//x/"));
		// A leading ./ segment disappears.
		assertEquals("/home/smith/a", PathUtils.resolve("/home/smith", "./a"));
		// the parent marker ".." is an erased string, so it stays a plain segment
		assertEquals("/home/smith/../a", PathUtils.resolve("/home/smith", "../a"));
		assertEquals("/a/b", PathUtils.getParent("/a/b/c"));
		assertEquals("c", PathUtils.getName("a/b/c"));
		assertEquals("", PathUtils.getName("/"));
		assertEquals("a/b", PathUtils.join("a/", "b"));
		assertEquals("a/b", PathUtils.join("a", "b"));
		// The backslash counts as a separator, so this is not a bare name.
		assertFalse(PathUtils.isBareName("a\\b"));
	}

	@Test
	void filtersMatchNames() throws Exception {
		// Each ? takes exactly one character and the whole name must fit. IMG_1.jpg fails because
		// the literal dot then falls on j, and xIMG_01.jpg fails at its first character.
		WildcardFileFilter wildcard = new WildcardFileFilter("IMG_??.*");
		assertTrue(wildcard.accepts("IMG_01.jpg"));
		assertFalse(wildcard.accepts("IMG_1.jpg"));
		assertFalse(wildcard.accepts("xIMG_01.jpg"));
		// Unlike the wildcard, the regex is searched for inside the name, with $ tying it to the
		// end.
		assertTrue(new RegexFileFilter("\\.jpe?g$").accepts("holiday.jpeg"));
		assertFalse(new RegexFileFilter("\\.jpe?g$").accepts("holiday.png"));
		// matches needs the whole text to fit, so a trailing letter fails.
		assertTrue(PatternUtil.matches(PatternUtil.parse("[0-9]+"), "2024"));
		assertFalse(PatternUtil.matches(PatternUtil.parse("[0-9]+"), "2024a"));
		assertThrows(a_2.class, () -> PatternUtil.parse("(unclosed"));
	}

	@Test
	void localFilesAreListedThroughFilters(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("a/photos"));
		Files.createDirectories(dir.resolve("b/photos"));
		Files.write(dir.resolve("a/one.jpg"), new byte[1]);
		Files.write(dir.resolve("a/two.txt"), new byte[1]);
		Files.write(dir.resolve("a/photos/new.jpg"), new byte[1]);
		Files.write(dir.resolve("b/two.txt"), new byte[1]);
		File a = dir.resolve("a").toFile();

		assertEquals(Arrays.asList("one.jpg"), names(a.listFiles(new FileWildcardFilter("*.jpg"))));
		assertEquals(Arrays.asList("photos"), names(a.listFiles(new DirectoryWildcardFilter("p*"))));
		JFile[] jfiles = new JavaFile(a.getPath()).listFiles(new WildcardFileFilter("*.txt"));
		assertEquals(1, jfiles.length);
		assertEquals("two.txt", jfiles[0].getFilename());

		// Only files of a without an equivalent in b are listed, by absolute path. two.txt matches
		// its copy, and the photos folder is searched and yields its new.jpg.
		List differences = FileUtil.listDifferences(a, dir.resolve("b").toFile(), new FileEquivalence());
		assertEquals(2, differences.size());
		assertTrue(differences.contains(new File(a, "one.jpg").getAbsolutePath()));
		assertTrue(differences.contains(new File(a, "photos/new.jpg").getAbsolutePath()));
	}

	/**
	 * Sorted because listFiles gives no fixed order.
	 */
	private static List names(File[] files) {
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		Arrays.sort(names);
		return Arrays.asList(names);
	}
}
