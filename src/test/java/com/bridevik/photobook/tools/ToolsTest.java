package com.bridevik.photobook.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.ContentFixture;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.dao.PictureBorderDAO;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PictureBorder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The content tools: catalogue builders writing through their DAOs, the layout merger and the
 * message file processor.
 */
public class ToolsTest {
	@BeforeAll
	static void content() throws Exception {
		ContentFixture.setUp();
	}

	@Test
	void borderAndThemeCataloguesAreWrittenThroughTheirDAOs() throws Exception {
		File borders = ContentManager.getInstance().getBordersFile();
		File themes = ContentManager.getInstance().getThemesFile();
		File keptBorders = File.createTempFile("borders", ".xml");
		File keptThemes = File.createTempFile("themes", ".xml");
		Files.copy(borders.toPath(), keptBorders.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(themes.toPath(), keptThemes.toPath(), StandardCopyOption.REPLACE_EXISTING);
		try {
			borders.delete();
			PictureBorderConstruction.main(new String[0]);
			PictureBorder border = new PictureBorderDAO().retrieveBorder("Travel1");
			assertEquals("com.bridevik.photobook.border.LineBorder", border.getClassName());
			assertEquals(43, new PictureBorderDAO().retrieveBorders().size());

			themes.delete();
			new BookThemeConstruction_Fujioka().build();
			Vector<BookTheme> built = new BookThemeDAO().retrieveThemes();
			assertEquals(8, built.size());
			assertEquals("THEME_DESC_azul", built.get(0).getId());
			assertEquals(13, built.get(0).getL_layouts().size());
			assertEquals(14, built.get(0).getP_layouts().size());
		}
		finally {
			Files.copy(keptBorders.toPath(), borders.toPath(), StandardCopyOption.REPLACE_EXISTING);
			Files.copy(keptThemes.toPath(), themes.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	@Test
	void twoLayoutFilesAreMerged() throws Exception {
		File dir = ContentManager.getInstance().getLayoutsDir();
		PageLayoutDAO dao = new PageLayoutDAO();
		Vector all = dao.retrieveLayouts(PageLayoutDAO.SYSTEM_LAYOUTS, false);
		Vector first = new Vector(all.subList(0, 3));
		Vector second = new Vector(all.subList(3, 5));
		dao.setSystemFile(new File(dir, "first.xml"));
		dao.save(PageLayoutDAO.SYSTEM_LAYOUTS, first);
		dao.setSystemFile(new File(dir, "second.xml"));
		dao.save(PageLayoutDAO.SYSTEM_LAYOUTS, second);

		new MergeLayouts().merge("first.xml", "second.xml");

		dao.setSystemFile(new File(new File(dir, "merged"), "layouts_merged.xml"));
		Vector merged = dao.retrieveLayouts(PageLayoutDAO.SYSTEM_LAYOUTS, false);
		assertEquals(5, merged.size());
		for (Object o : merged) {
			assertEquals(1, ((PageLayout) o).getType());
		}
	}

	@Test
	void messageFileIsSortedAndDuplicatesReported() throws Exception {
		File messages = File.createTempFile("messages", ".properties");
		Files.write(messages.toPath(), List.of("ZOOM=Zoom", "APPLY=Apply", "CANCEL=Cancel", "APPLY=Use"));

		MessagePropertiesProcessor.main(new String[] {messages.getPath(), "duplicates"});
		List<String> duplicates = Files.readAllLines(new File(messages.getPath() + "_duplicates").toPath());
		assertEquals(List.of("APPLY:", "Apply", "Use", ""), duplicates);

		MessagePropertiesProcessor.main(new String[] {messages.getPath()});
		List<String> lines = Files.readAllLines(messages.toPath());
		List<String> entries = lines.subList(lines.size() - 3, lines.size());
		assertEquals(List.of("APPLY  = Use", "CANCEL = Cancel", "ZOOM   = Zoom"), entries);
	}
}
