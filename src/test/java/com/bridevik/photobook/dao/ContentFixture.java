/*
 * Two static flags make each part run once: copied guards the content copy for the whole JVM, and
 * ready guards setUp until bare clears it. setUp reuses the copied content, sets the language
 * before Environment.init, installs a logger only when none is set, and registers the translators
 * before setDefaultPolicy. bare reaches private fields by reflection to undo setUp's work. picture
 * writes small solid JPEGs for tests.
 */
package com.bridevik.photobook.dao;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.FTPLoginToken;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.*;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Vector;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * Prepares the user folder as the program does at first start: the shipped content is copied to
 * the user data root. setUp then registers the storage translators and loads the default policy;
 * bare takes back what the program's start sets up (translators, policy, user language, logger),
 * so that a tool's main starts as in a new run.
 */
public class ContentFixture {
	/**
	 * bare never resets this flag, so the temporary home and its copy last for the whole JVM.
	 */
	private static boolean copied = false;
	private static boolean ready = false;

	/**
	 * Synchronized on the class together with setUp, so stripping and preparing never run at the
	 * same time.
	 */
	public static synchronized void bare() throws Exception {
		content();
		// The translators list is a private static field, reached by reflection; retainAll keeps
		// only entries equal to FTPLoginToken.kTranslator.
		Field field = MySettings.class.getDeclaredField("translators");
		field.setAccessible(true);
		((Vector) field.get(null)).retainAll(List.of(FTPLoginToken.kTranslator));
		field = ContentManager.class.getDeclaredField("contentPolicy");
		field.setAccessible(true);
		field.set(ContentManager.getInstance(), null);
		field = PhotoBookApp.class.getDeclaredField("logger");
		field.setAccessible(true);
		// logger is static, so the target is null; contentPolicy above belongs to the
		// ContentManager singleton.
		field.set(null, null);
		System.clearProperty("bridevik.application");
		Environment.getUserPreferences().setUserLang(null);
		ready = false;
	}

	/**
	 * A fresh temporary folder becomes user.home before getUserDataRoot is called, and the data
	 * folder of the working directory is then copied beneath that root.
	 */
	private static void content() throws Exception {
		if (copied) {
			return;
		}
		Path home = Files.createTempDirectory("photobook-home");
		System.setProperty("user.home", home.toString());
		Path src = new File(System.getProperty("user.dir"), "data").toPath();
		Path dst = new File(ContentDef.getUserDataRoot()).toPath();
		// Files.walk visits a folder before its contents, so each folder exists before files are
		// copied into it; try-with-resources closes the walk.
		try (Stream<Path> files = Files.walk(src)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path q = dst.resolve(src.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(q);
				} else {
					Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		copied = true;
	}

	/**
	 * Returns at once while ready is set, so only the first call after start or after bare does
	 * the work.
	 */
	public static synchronized void setUp() throws Exception {
		if (ready) {
			return;
		}
		content();
		Environment.getUserPreferences().setUserLang("en");
		Environment.init();
		Field logger = PhotoBookApp.class.getDeclaredField("logger");
		logger.setAccessible(true);
		// A logger is set only when none is, as after bare.
		if (logger.get(null) == null) {
			logger.set(null, Logger.getLogger("PhotoBook"));
		}
		MySettings.addTranslator(BookProjectDAO.TRANSLATOR);
		MySettings.addTranslator(BookProjectSummary.TRANSLATOR);
		MySettings.addTranslator(Book.TRANSLATOR);
		MySettings.addTranslator(BookTypesDAO.TRANSLATOR);
		MySettings.addTranslator(Page.TRANSLATOR);
		MySettings.addTranslator(CoverType.TRANSLATOR);
		MySettings.addTranslator(FirstPageType.TRANSLATOR);
		MySettings.addTranslator(Spine.TRANSLATOR);
		MySettings.addTranslator(PagePicture.TRANSLATOR);
		MySettings.addTranslator(PageBackground.TRANSLATOR);
		MySettings.addTranslator(PageLayoutDAO.TRANSLATOR);
		MySettings.addTranslator(PictureBorderDAO.TRANSLATOR);
		MySettings.addTranslator(PictureHolder.TRANSLATOR);
		MySettings.addTranslator(PictureHolderRoundRectangle.TRANSLATOR);
		MySettings.addTranslator(PictureHolderRectangle.TRANSLATOR);
		MySettings.addTranslator(PictureHolderEllipse.TRANSLATOR);
		MySettings.addTranslator(Caption.TRANSLATOR);
		MySettings.addTranslator(BookTemplateDAO.TRANSLATOR);
		MySettings.addTranslator(BookTemplateSummary.TRANSLATOR);
		MySettings.addTranslator(ImageColorOpsVector.TRANSLATOR);
		MySettings.addTranslator(BookThemeDAO.TRANSLATOR);
		MySettings.addTranslator(TemplateLink.TRANSLATOR);
		MySettings.addTranslator(ProductFamilyDAO.TRANSLATOR);
		MySettings.addTranslator(ProductAttribute.TRANSLATOR);
		MySettings.addTranslator(BookProduct.TRANSLATOR);
		MySettings.addTranslator(ContentDef.TRANSLATOR);
		MySettings.addTranslator(ThemeBackground.TRANSLATOR);
		ContentManager.getInstance().setDefaultPolicy();
		ready = true;
	}

	/**
	 * Writes a width by height JPEG filled with orange into dir under the given name and returns
	 * the file.
	 */
	public static File picture(File dir, String name, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, width, height);
		g.dispose();
		File file = new File(dir, name);
		ImageIO.write(image, "jpg", file);
		return file;
	}
}
