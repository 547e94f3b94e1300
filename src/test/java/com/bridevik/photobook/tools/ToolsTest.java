package com.bridevik.photobook.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.bridevik.photobook.Environment;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.ContentFixture;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.dao.PictureBorderDAO;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PictureBorder;
import com.bridevik.photobook.helper.TextHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The content tools, their mains started as a user starts them: catalogue builders writing through
 * their DAOs, the book types collector, the line wrapper, the layout merger and the message file
 * processor.
 */
public class ToolsTest {
	@Test
	void borderCatalogueIsBuiltByItsMain() throws Exception {
		// bare first, and the border file is deleted, so the main must build the catalogue anew:
		// 43 borders, with Travel1 a LineBorder.
		ContentFixture.bare();
		new File(ContentDef.getUserDataRoot(), "borders/borders.xml").delete();
		PictureBorderConstruction.main(new String[0]);
		PictureBorder border = new PictureBorderDAO().retrieveBorder("Travel1");
		assertEquals("com.bridevik.photobook.border.LineBorder", border.getClassName());
		assertEquals(43, new PictureBorderDAO().retrieveBorders().size());
	}

	@Test
	void themeCatalogueIsWrittenThroughItsDAO() throws Exception {
		// setUp rather than bare, because the builder writes through a DAO that needs the
		// translators.
		ContentFixture.setUp();
		File themes = ContentManager.getInstance().getThemesFile();
		// The shared themes file is kept in a temp copy and put back in finally, since later tests
		// in the same JVM read the same copied content.
		File keptThemes = File.createTempFile("themes", ".xml");
		Files.copy(themes.toPath(), keptThemes.toPath(), StandardCopyOption.REPLACE_EXISTING);
		try {
			themes.delete();
			new BookThemeConstruction_Fujioka().build();
			Vector<BookTheme> built = new BookThemeDAO().retrieveThemes();
			// Eight themes are built. The first is azul, with 13 L and 14 P layouts.
			assertEquals(8, built.size());
			assertEquals("THEME_DESC_azul", built.get(0).getId());
			assertEquals(13, built.get(0).getL_layouts().size());
			assertEquals(14, built.get(0).getP_layouts().size());
		}
		finally {
			Files.copy(keptThemes.toPath(), themes.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	@Test
	void twoLayoutFilesAreMerged() throws Exception {
		ContentFixture.setUp();
		File dir = ContentManager.getInstance().getLayoutsDir();
		PageLayoutDAO dao = new PageLayoutDAO();
		// The first five system layouts are split three and two, so the merged file must hold
		// exactly five.
		Vector all = dao.retrieveLayouts(PageLayoutDAO.SYSTEM_LAYOUTS, false);
		Vector first = new Vector(all.subList(0, 3));
		Vector second = new Vector(all.subList(3, 5));
		dao.setSystemFile(new File(dir, "first.xml"));
		dao.save(PageLayoutDAO.SYSTEM_LAYOUTS, first);
		dao.setSystemFile(new File(dir, "second.xml"));
		dao.save(PageLayoutDAO.SYSTEM_LAYOUTS, second);

		// The merge takes names relative to the layouts directory and writes
		// merged/layouts_merged.xml.
		new MergeLayouts().merge("first.xml", "second.xml");

		dao.setSystemFile(new File(new File(dir, "merged"), "layouts_merged.xml"));
		Vector merged = dao.retrieveLayouts(PageLayoutDAO.SYSTEM_LAYOUTS, false);
		assertEquals(5, merged.size());
		for (Object o : merged) {
			assertEquals(1, ((PageLayout) o).getType());
		}
	}

	@Test
	void labelBookTypesAreCollectedIntoAMasterFile() throws Exception {
		ContentFixture.bare();
		// The tool uses these fixed paths. Off Windows, each is a single relative name in the
		// working directory.
		File[] labels = {new File("c:\\bookTypes", "label"), new File("c:\\bookTypes", "other")};
		File master = new File("c:\\bookTypesMaster\\bookTypes.xml");
		for (File label : labels) {
			label.mkdirs();
			// Copies without REPLACE_EXISTING, so a file left behind by an earlier run makes this
			// throw. finally removes the files.
			Files.copy(new File("data/booktypes/booktypes.xml").toPath(), new File(label, "bookTypes.xml").toPath());
		}
		try {
			PLBookTypesProcessor.main(new String[0]);
			String saved = Files.readString(master.toPath());
			assertTrue(saved.contains("spineWidth"), saved);
			// Every pid from 70 to 75 in the shipped book types must appear in the master file.
			for (int pid = 70; pid <= 75; pid++) {
				assertTrue(saved.contains("<pid Type=\"Integer\" Value=\"" + pid + "\"/>"), saved);
			}
		}
		finally {
			for (File label : labels) {
				new File(label, "bookTypes.xml").delete();
				label.delete();
			}
			labels[0].getParentFile().delete();
			master.delete();
		}
	}

	@Test
	void aLineIsWrappedByTheTextHelper() throws Exception {
		ContentFixture.bare();
		// System.out is captured for the main and restored in finally, even if the main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			TextHelper.main(new String[0]);
		}
		finally {
			System.setOut(out);
		}
		// Each wrapped line keeps its trailing space, except the last. Lines are joined with
		// Environment.NEWLINE, and the output ends with one.
		assertEquals(String.join(Environment.NEWLINE, "This is a long test ", "string to break ", "into multiple ",
				"lines if needed.", ""), printed.toString());
	}

	@Test
	void messageFileIsSortedAndDuplicatesReported() throws Exception {
		File messages = File.createTempFile("messages", ".properties");
		// APPLY is given twice with different values.
		Files.write(messages.toPath(), List.of("ZOOM=Zoom", "APPLY=Apply", "CANCEL=Cancel", "APPLY=Use"));

		MessagePropertiesProcessor.main(new String[] {messages.getPath(), "duplicates"});
		List<String> duplicates = Files.readAllLines(new File(messages.getPath() + "_duplicates").toPath());
		// The report goes to the input path plus "_duplicates": the key with a colon, each of its
		// values, then a blank line.
		assertEquals(List.of("APPLY:", "Apply", "Use", ""), duplicates);

		// Sorts the shipped bundle. Only non-comment lines containing "= " count as entries, and
		// their keys must be the shipped keys in String order with no repeats.
		File bundle = new File("resource/nls/messages.properties");
		Files.copy(bundle.toPath(), messages.toPath(), StandardCopyOption.REPLACE_EXISTING);
		MessagePropertiesProcessor.main(new String[] {messages.getPath()});
		Properties shipped = new Properties();
		try (FileInputStream in = new FileInputStream(bundle)) {
			shipped.load(in);
		}
		List<String> keys = new ArrayList<String>();
		for (String line : Files.readAllLines(messages.toPath())) {
			if (!line.startsWith("#") && line.contains("= ")) {
				keys.add(line.substring(0, line.indexOf('=')).trim());
			}
		}
		assertEquals(new ArrayList<String>(new TreeSet<String>(shipped.stringPropertyNames())), keys);
	}

	@Test
	void sortedMessageFileKeepsItsAccentsAndLineBreaks() throws Exception {
		File messages = File.createTempFile("messages", ".properties");
		// The file holds the escapes themselves, written as backslash sequences. After sorting,
		// Properties.load must still decode them to Ö and a line break.
		Files.write(messages.toPath(), List.of("OPEN=\\u00d6ffnen", "HELP=Line one\\nLine two"));
		MessagePropertiesProcessor.main(new String[] {messages.getPath()});
		Properties sorted = new Properties();
		try (FileInputStream in = new FileInputStream(messages)) {
			sorted.load(in);
		}
		assertEquals("\u00d6ffnen", sorted.getProperty("OPEN"));
		assertEquals("Line one\nLine two", sorted.getProperty("HELP"));
	}
}
