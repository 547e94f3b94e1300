/*
 * Gathers the app's shared constants as fields of one interface that extends BasicConstants: three
 * launch strings, a default font, software and product-type numbers, Product and JobType objects
 * each built from an int and a name string, page-type codes, and the keys of job metadata. A class
 * reaches these values either by implementing the interface and using the bare names, or by naming
 * the interface, as in BridevikConstants.kDEFAULT_FONT. Every field is implicitly public, static
 * and final. The int and String fields set from literals are compile-time constants that the
 * compiler copies into each class using them, so changing one means recompiling those classes. The
 * Font, Product, JobType and array fields are instead built once, in declaration order, when the
 * interface is first initialized.
 */
package com.bridevik.utils;

import com.dordefen.shared.util.BasicConstants;

import java.awt.Font;

/**
 * All the constants in BridevikApp are in this interface.
 */
public interface BridevikConstants extends BasicConstants {

    /**
     * All three values end in the same text after the @, and String comparison with equals needs
     * the whole value including that suffix. Copy the literal value exactly rather than rebuilding
     * it from the field name, since the value and the name are not spelled alike in every case.
     */
    String kLaunchCalendarWithWizard = "kLaunchCalendarWithWizard@659387";
    String kLaunchCardWithWizard = "kLaunchCcardWithWizard@659387";
    String kLaunchBookWithWizard = "kLaunchBookWithWizard@659387";

    /**
     * Built once when the interface is initialized, so every user shares this same Font object
     * rather than getting a new one. SansSerif is one of Java's logical font names, which the
     * runtime maps to an installed face; the font is plain style at 11 points.
     */
    Font kDEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 11);

    /**
     * These software ids are not contiguous: no constant in this interface takes 4 or 5.
     */
    int kSoftwareID_Bridevik_App = 1;
    int kSoftwareID_Calendar_App = 2;
    int kSoftwareID_PSDBook_App = 3;
    int kSoftwareID_Photobook_App = 6;

    /**
     * Holds only a file name, with no directory part.
     */
    String kUploadComplete = "UploadComplete.txt";
    /**
     * A carriage return followed by a line feed, written out literally, so text built with it ends
     * lines this way no matter which platform the code runs on.
     */
    String windows_newline = "\r\n";

    /**
     * These product-type numbers are a separate series from the Product ids below, and the two
     * overlap. For example, type 9 here and Product 9, the calendar and cards bundle with CD,
     * share a number. Keep the two sets apart when looking anything up by number.
     */
    int kProduct_Type_Calendar 									= 3;
    int kProduct_Type_Lab_Prints_And_Proofs 					= 6;
    int kProduct_Type_Photographic_Proofbook 					= 7;
    int kProduct_Type_Digital_Proofbook 						= 8;
    int kProduct_Type_Cards 									= 9;
    int kProduct_Type_Software 									= 10;
    int kProduct_Type_Coffee_Table_Book 						= 12;
    int kProduct_Type_Photo_Book 								= 13;
    int kProduct_Type_Deck_of_Cards 							= 14;

    /**
     * Each Product in this interface is built from a distinct int, checked across every group,
     * with values from 2 up to 257. Within a group the numbers need not be in order: this group
     * runs 256, 257, then 255.
     */
    Product kProduct_Year_on_a_Page_Calendar 					= new Product(31,"Year on a Page Calendar");
    Product kProduct_8_5x11_Calendar 							= new Product(53,"11x17 Center Fold Calendar");
    Product kProduct_12x18_Calendar 							= new Product(54,"12x18 Calendar");
    Product kProduct_8_5x11_Calendar_Small 						= new Product(56,"8.5x11 Calendar Small");
    Product kProduct_A3_Calendar 								= new Product(256,"A3 Calendar");
    Product kProduct_A4_Calendar_Small 							= new Product(257,"A4 Calendar Small");
    Product kProduct_A3_Center_Calendar 						= new Product(255,"A3 Center Fold Calendar");
    Product kProduct_11x17_Calendar 							= new Product(57,"11x17 Calendar");
    Product kProduct_Desktop_CD_Calendar 						= new Product(62,"Desktop CD Calendar");

    Product kProduct_Lab_Prints 								= new Product(29 ,"Lab Prints");
    Product kProduct_Lab_Proofs 								= new Product(30 ,"Lab Proofs");

    /**
     * The ids of these five Product constants run 48 to 52 in the same order as the fields are
     * declared.
     */
    Product kProduct_8_5x8_5_Photographic_Proofbook 			= new Product(48 ,"8.5x8.5 Photographic Proofbook");
    Product kProduct_8_5x11_Photographic_Proofbook 				= new Product(49 ,"8.5x11 Photographic Proofbook");
    Product kProduct_8x10_Photographic_Proofbook 				= new Product(50 ,"8x10 Photographic Proofbook");
    Product kProduct_13x10_Photographic_Proofbook 				= new Product(51 ,"13x10 Photographic Proofbook");
    Product kProduct_15x10_Photographic_Proofbook 				= new Product(52 ,"15x10 Photographic Proofbook");

    /**
     * The ids 40 to 47 come in pairs of white and color background for each size. The order within
     * a pair is not the same for every size: 40 is white and 41 color for 8.5x11, while 42 is
     * color and 43 white for 13x10.
     */
    Product kProduct_8_5x11_Digital_Proof_Magazine_White_Background	= new Product(40 ,"8.5x11 Digital Proof Magazine - White Background");
    Product kProduct_8_5x11_Digital_Proof_Magazine_Color_Background = new Product(41 ,"8.5x11 Digital Proof Magazine - Color Background");
    Product kProduct_13x10_Digital_Proof_Magazine_Color_Background 	= new Product(42 ,"13x10 Digital Proof Magazine - Color Background");
    Product kProduct_13x10_Digital_Proof_Magazine_White_Background 	= new Product(43 ,"13x10 Digital Proof Magazine - White Background");
    Product kProduct_15x10_Digital_Proof_Magazine_Color_Background 	= new Product(44 ,"15x10 Digital Proof Magazine - Color Background");
    Product kProduct_15x10_Digital_Proof_Magazine_White_Background 	= new Product(45 ,"15x10 Digital Proof Magazine - White Background");
    Product kProduct_14x11_Digital_Proof_Magazine_Color_Background 	= new Product(46 ,"14x11 Digital Proof Magazine - Color Background");
    Product kProduct_14x11_Digital_Proof_Magazine_White_Background 	= new Product(47 ,"14x11 Digital Proof Magazine - White Background");

    /**
     * The uncoated cards use the id ranges 12 to 19 and 63 to 69.
     */
    Product kProduct_Card_4_x_6_Folded_Box_of_24 						 = new Product(12, "Card - 4 x 6 Folded, Box of 24");
    Product kProduct_Card_4_x_6_Postcard_Box_of_24 						 = new Product(13, "Card - 4 x 6 Postcard, Box of 24");
    Product kProduct_Card_Wallet_Box_of_36 								 = new Product(14, "Card - Wallet, Box of 36");
    Product kProduct_Card_Mini_ZED_Card_4_x_8_Box_of_24 				 = new Product(15, "Card - Mini ZED Card - 4 x 8, Box of 24");
    Product kProduct_Card_5_x_7_Folded_Box_of_24 						 = new Product(16, "Card - 5 x 7 Folded, Box of 24");
    Product kProduct_Card_5_x_7_Postcard_Box_of_24 						 = new Product(17, "Card - 5 x 7 Postcard, Box of 24");
    Product kProduct_Card_Half_Size_Z_Card_5_5_x_8_5_Box_of_24 			 = new Product(18, "Card - Half Size Z Card - 5.5 x 8.5, Box of 24");
    Product kProduct_Card_Full_Size_Z_Card_8_5_x_11_Box_of_24 			 = new Product(19, "Card - Full Size Z Card - 8.5 x 11, Box of 24");
    Product kProduct_Card_4_x_6_White_Felt 								 = new Product(63, "Card - 4 x 6 Folded, White Felt");
    Product kProduct_Card_4_x_6_Creaem_Rib 								 = new Product(64, "Card - 4 x 6 Folded, Cream Rib");
    Product kProduct_Card_5_x_7_White_Felt 								 = new Product(65, "Card - 5 x 7 Folded, White Felt");
    Product kProduct_Card_5_x_7_Creaem_Rib 								 = new Product(66, "Card - 5 x 7 Folded, Cream Rib");
    Product kProduct_Card_BuisnessBox_of_36								 = new Product(67, "Card - Business Card , Box of 36");
    Product kProduct_Card_PlayingCardsBox								 = new Product(68, "Card - Pack of Playing Cards");
    Product kProduct_Card_TradingCardsBox   							 = new Product(69, "Card - Pack of Trader Cards");
    /**
     * These eight coated cards follow the same order as ids 12 to 19 above, so each coated id is
     * the uncoated id plus 84. For example, 4 x 6 folded goes from 12 to 96, and full size Z card
     * goes from 19 to 103.
     */
    Product kProduct_Coated_Card_4_x_6_Folded_Box_of_24 				 = new Product(96, "Card - 4 x 6 Folded, Coated on Outside, Box of 24");
    Product kProduct_Coated_Card_4_x_6_Postcard_Box_of_24 				 = new Product(97, "Card - 4 x 6 Postcard, Coated on Front, Box of 24");
    Product kProduct_Coated_Card_Wallet_Box_of_36 						 = new Product(98, "Card - Wallet, Coated on Front and Back, Box of 36");
    Product kProduct_Coated_Card_Mini_ZED_Card_4_x_8_Box_of_24 			 = new Product(99,  "Card - Mini ZED Card - 4 x 8, Coated on Front and Back, Box of 24");
    Product kProduct_Coated_Card_5_x_7_Folded_Box_of_24 				 = new Product(100,  "Card - 5 x 7 Folded, Coated on outside, Box of 24");
    Product kProduct_Coated_Card_5_x_7_Postcard_Box_of_24 				 = new Product(101, "Card - 5 x 7 Postcard, Coated on Front, Box of 24");
    Product kProduct_Coated_Card_Half_Size_Z_Card_5_5_x_8_5_Box_of_24 	 = new Product(102, "Card - Half Size Z Card - 5.5 x 8.5, Coated on Front and Back, Box of 24");
    Product kProduct_Coated_Card_Full_Size_Z_Card_8_5_x_11_Box_of_24 	 = new Product(103, "Card - Full Size Z Card - 8.5 x 11, Coated on Front and Back, Box of 24");

    /**
     * The custom and soft cover photobooks here use ids 70 to 72 and 75 to 79; 73 and 74 are taken
     * by no Product in this interface.
     */
    Product kProduct_PhotoBook_85x11_Portrait 							 = new Product(70,  "Photobook - 8.5x11 Portrait (Custom Cover)");
    Product kProduct_PhotoBook_85x11_Landscape							 = new Product(71,  "Photobook - 8.5x11 Landscape (Custom Cover)");
    Product kProduct_PhotoBook_85x851_Portrait							 = new Product(72,  "Photobook - 8.5x8.5 (Custom Cover)");
    Product kProduct_PhotoBook_85x851_Soft								 = new Product(75,  "Photobook - 8.5x8.5 (Soft Cover)");
    Product kProduct_PhotoBook_775x10_Portrait							 = new Product(76,  "Photobook - 7.75x10 (Soft Cover)");
    Product kProduct_PhotoBook_10x775_Landscape							 = new Product(77,  "Photobook - 10x7.75 (Soft Cover)");
    Product kProduct_PhotoBook_5x5										 = new Product(78,  "Photobook - 5x5 (Custom Cover)");
    Product kProduct_PhotoBook_10x10									 = new Product(79,  "Photobook - 10x10 (Custom Cover)");

    /**
     * From here the photobook ids run 80 to 87, then 104 to 120, then 122 and 123. No Product in
     * this interface has id 121.
     */
    Product kProduct_PhotoBook_85x11_Portrait_genericCover    			 = new Product(80,  "Photobook - 8.5x11 Portrait (Standard Cover)");
    Product kProduct_PhotoBook_85x11_Landscape_genericCover    			 = new Product(81,  "Photobook - 8.5x11 Landscape (Standard Cover)");
    Product kProduct_PhotoBook_85x851_Portrait_genericCover    			 = new Product(82,  "Photobook - 8.5x8.5 (Standard Cover)");
    Product kProduct_PhotoBook_5x5_genericCover    			 			 = new Product(83,  "Photobook - 5x5 (Standard Cover)");
    Product kProduct_PhotoBook_10x10_genericCover    					 = new Product(84,  "Photobook - 10x10 (Standard Cover)");
    Product kProduct_PhotoBook_12x12_genericCover    					 = new Product(85,  "Photobook - 12 x 12 (Standard Cover)");
    Product kProduct_PhotoBook_8x8_genericCover    					     = new Product(86,  "Photobook - 8 x 8 (Standard Cover)");
    Product kProduct_PhotoBook_55x55_Square 							 = new Product(87,  "Photobook - 5.5x5.5 (Soft Cover)");
    Product kProduct_PhotoBook_5x7_Soft 								 = new Product(104,  "Photobook - 5 x 7 (Soft Cover) Landscape");
    Product kProduct_PhotoBook_6x9_Soft 								 = new Product(105,  "Photobook - 6 x 9 (Soft Cover) Landscape");
    Product kProduct_PhotoBook_85x11_Portrait_Soft 						 = new Product(106,  "Photobook - 8.5 x 11 (Soft Cover) Portrait");
    Product kProduct_PhotoBook_12x12_Custom 							 = new Product(107,  "Photobook - 12 x 12 (Custom Cover)");
    Product kProduct_PhotoBook_6x8_Portrait_Custom 						 = new Product(108,  "Photobook - 6 x 8 (Custom Cover) Portrait");
    Product kProduct_PhotoBook_6x8_Portrait_Soft 						 = new Product(109,  "Photobook - 6 x 8 (Soft Cover) Portrait");
    Product kProduct_PhotoBook_6x8_Portrait_Hard 						 = new Product(110,  "Photobook - 6 x 8 (Hard Cover) Portrait");
    Product kProduct_PhotoBook_6x8_Landscape_Custom 					 = new Product(111,  "Photobook - 6 x 8 (Custom Cover) Landscape");
    Product kProduct_PhotoBook_6x8_Landscape_Soft 						 = new Product(112,  "Photobook - 6 x 8 (Soft Cover) Landscape");
    Product kProduct_PhotoBook_6x8_Landscape_Hard 						 = new Product(113,  "Photobook - 6 x 8 (Hard Cover) Landscape");
    Product kProduct_PhotoBook_12x18_Landscape_Hard 					 = new Product(114,  "Photobook - 12 x 18 (Hard Cover) Landscape");
    Product kProduct_PhotoBook_12x18_Landscape_Custom 					 = new Product(115,  "Photobook - 12 x 18 (Custom Cover) Landscape");
    Product kProduct_PhotoBook_5x8_Landscape_Custom 					 = new Product(116,  "Photobook - 5.5 x 8.5 (Custom Cover) Landscape");
    Product kProduct_PhotoBook_8_5x11_Portrait_Keyhole 					 = new Product(117,  "Photobook - 8.5 x 11 Portrait (Standard Keyhole Cover)");
    Product kProduct_PhotoBook_8_5x11_Landscape_Keyhole 				 = new Product(118,  "Photobook - 8.5 x 11 Landscape (Standard Keyhole Cover)");
    Product kProduct_PhotoBook_8x8_Keyhole     					  		 = new Product(119,  "Photobook - 8x8 (Standard Keyhole Cover)");
    Product kProduct_PhotoBook_8x8_Soft     					 		 = new Product(120,  "Photobook - 8 x 8 (Soft Cover)");
    Product kProduct_PhotoBook_85x11_Landscape_Soft     			     = new Product(122,  "Photobook - 8.5 x 11 (Soft Cover) Landscape");
    Product kProduct_PhotoBook_10x10_Soft     			     			 = new Product(123,  "Photobook - 10 x 10 (Soft Cover)");



    /**
     * This is a separate Product with its own id, 150, distinct from the boxed business card,
     * which has id 67.
     */
    Product kProduct_Card_Buisness 										 = new Product(150, "Card - Business Card");

    /**
     * The ten software Products form two runs of five, download then with CD, in the same order.
     * So each with-CD id is the download id plus 5: the calendar software goes from 2 to 7, and
     * the commercial bundle goes from 6 to 11.
     */
    Product kProduct_Calendar_Software_V3_0_Download 					 = new Product(2, "Calendar Software V3.0 (Download)");
    Product kProduct_Cards_Software_V3_0_Download 						 = new Product(3, "Cards Software V3.0 (Download)");
    Product kProduct_Calendar_And_Cards_SW_Bundle_Download 				 = new Product(4, "Calendar & Cards SW Bundle (Download)");
    Product kProduct_Calendar_And_Cards_SW_Upgrade_Download 			 = new Product(5, "Calendar & Cards SW Upgrade (Download)");
    Product kProduct_Calendar_And_Cards_SW_Commercial_Download 			 = new Product(6, "Calendar & Cards SW - Commercial (Download)");
    Product kProduct_Calendar_Software_V3_0_w_CD 						 = new Product(7, "Calendar Software V3.0 (w/ CD)");
    Product kProduct_Cards_Software_V3_0_w_CD 							 = new Product(8, "Cards Software V3.0 (w/ CD)");
    Product kProduct_Calendar_And_Cards_SW_Bundle_w_CD 					 = new Product(9, "Calendar & Cards SW Bundle (w/ CD)");
    Product kProduct_Calendar_And_Cards_SW_Upgrade_w_CD 				 = new Product(10, "Calendar & Cards SW Upgrade (w/ CD)");
    Product kProduct_Calendar_And_Cards_SW_Commercial_w_CD 				 = new Product(11, "Calendar & Cards SW - Commercial (w/ CD)");

    /**
     * These ids are 8.5x8.5 at 40 pages = 58, 8.5x11 at 40 = 59, 8.5x8.5 at 80 = 60 and 8.5x11 at
     * 80 = 61.
     */
    Product kProduct_Coffee_Table_Book_8_5x8_5_40_Pages 				 = new Product(58, "Coffee Table Book - 8.5x8.5 40 Pages");
    Product kProduct_Coffee_Table_Book_8_5x11_40_Pages 					 = new Product(59, "Coffee Table Book - 8.5x11 40 Pages");
    Product kProduct_Coffee_Table_Book_8_5x8_5_80_Pages 				 = new Product(60, "Coffee Table Book - 8.5x8.5 80 Pages");
    Product kProduct_Coffee_Table_Book_8_5x11_80_Pages 					 = new Product(61, "Coffee Table Book - 8.5x11 80 Pages");

    /**
     * These int page types use the same numbers 58 to 61 as the coffee table Products but pair
     * them with sizes in their own order. Here 8.5x8.5 at 80 pages is 59, while Product 59 is
     * 8.5x11 at 40 pages. Only 58 and 61 name the same size and page count in both sets, so a
     * number from one set cannot be used to look up the other.
     */
    int kPAGE_TYPE_Coffee_Table_Book_8_5x8_5_40_Pages 					= 58;
    int kPAGE_TYPE_Coffee_Table_Book_8_5x8_5_80_Pages 					= 59;
    int kPAGE_TYPE_Coffee_Table_Book_8_5x11_40_Pages 					= 60;
    int kPAGE_TYPE_Coffee_Table_Book_8_5x11_80_Pages 					= 61;

    /**
     * Page codes are Strings, not ints, so compare them with equals rather than ==. The last four
     * hold the same digits as the ids of the Products named alike, 62, 67, 68 and 69. The first
     * four, 1, 2, 3 and 9, do not match the ids of the calendar Products.
     */
    String kPAGE_TYPE_12x18_PageCode            			             = "1";
    String kPAGE_TYPE_8_5x11_Small_PageCode       			             = "2";
    String kPAGE_TYPE_8_5x11_Center_Bind_PageCode  			             = "3";
    String kPAGE_TYPE_11x17_PageCode        			                 = "9";
    String kPAGE_TYPE_DesktopCD_PageCode                                 = "62";
    String kPAGE_TYPE_BuisnesCard_PageCode								 = "67";
    String kPAGE_TYPE_PlayingCards_PageCode								 = "68";
    String kPAGE_TYPE_TradingCards_PageCode								 = "69";






    /**
     * The JobType ids are 2, 3, 4, 5, 7, 6, 21 and 22, all distinct. Their declaration order is
     * not numeric order.
     */
    JobType kJOBTYPE_CALENDAR_FROM_WEB      					= new JobType(2,"Calendar (From Web)");
    JobType kJOBTYPE_CALENDAR_FROM_SOFTWARE      				= new JobType(3,"Calendar (From Software)");
    JobType kJOBTYPE_LAB_PRINTS      		 					= new JobType(4,"Lab Prints");
    JobType kJOBTYPE_PHOTOGRAPHIC_PROOFBOOK      		 		= new JobType(5,"Photographic Proofbook");
    JobType kJOBTYPE_CARDS      						 		= new JobType(7,"Cards");
    /**
     * Id 6 is declared after id 7, which has no effect on the values; the ids come from the
     * constructor arguments, not from the declaration order.
     */
    JobType kJOBTYPE_DIGITAL_PROOFBOOK      			 		= new JobType(6,"Digital Proofbook");
    JobType kJOBTYPE_PSD_BOOK      						 		= new JobType(21,"PSD Book");
    JobType kJOBTYPE_PHOTOBOOK      						 	= new JobType(22,"Photobook");



    // these are the possible keys in the job metadata
    String kJOB_METADATA_APP_ID        = "app_id";
    /**
     * This is a distinct key from kJOB_METADATA_APP_ID, because String keys are case-sensitive.
     * Both spellings are listed in kJOB_METADATA_KEYS.
     */
    String kJOB_METADATA_APP_ID_2      = "APPID";
    String kJOB_METADATA_APP_VERSION   = "AppVersion";
    String kJOB_METADATA_COLOR_CORRECTION   = "ColorCorrection";
    String kJOB_METADATA_COUPON_ID   = "CouponID";
    String kJOB_METADATA_JOB_CHANNEL_ID   = "job_channel_id";
    String kJOB_METADATA_JOB_ID   = "JobID";
    String kJOB_METADATA_LAST_COUPON   = "LAST_COUPON";
    String kJOB_METADATA_PAGES_IN_JOB   = "PagesInJob";
    String kJOB_METADATA_PAGE_TYPE   = "PageType";
    String kJOB_METADATA_PRICE   = "Price";
    String kJOB_METADATA_PRINT_TYPE   = "PrintType";
    String kJOB_METADATA_PRODUCT_ID   = "product_id";
    String kJOB_METADATA_PRODUCT_NAME   = "ProductName";
    String kJOB_METADATA_PROJECT_FILE   = "ProjectFile";
    String kJOB_METADATA_SOFTWARE_ID   = "software_id";

    /**
     * Holds sixteen entries, one for each key constant above, in declaration order. It is filled
     * by hand, so a new key constant needs its own entry added here. The final modifier fixes only
     * the reference: the array object is shared by every user, so a write to one of its elements
     * would be seen everywhere.
     */
    String[] kJOB_METADATA_KEYS = {
            kJOB_METADATA_APP_ID
            ,kJOB_METADATA_APP_ID_2
            ,kJOB_METADATA_APP_VERSION
            ,kJOB_METADATA_COLOR_CORRECTION
            ,kJOB_METADATA_COUPON_ID
            ,kJOB_METADATA_JOB_CHANNEL_ID
            ,kJOB_METADATA_JOB_ID
            ,kJOB_METADATA_LAST_COUPON
            ,kJOB_METADATA_PAGES_IN_JOB
            ,kJOB_METADATA_PAGE_TYPE
            ,kJOB_METADATA_PRICE
            ,kJOB_METADATA_PRINT_TYPE
            ,kJOB_METADATA_PRODUCT_ID
            ,kJOB_METADATA_PRODUCT_NAME
            ,kJOB_METADATA_PROJECT_FILE
            ,kJOB_METADATA_SOFTWARE_ID
    };
}
