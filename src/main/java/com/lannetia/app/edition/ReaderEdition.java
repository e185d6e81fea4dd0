package com.lannetia.app.edition;

import unnamed.Edition;

/**
 * The free reader edition: opens and views documents; Edition's defaults leave out printing,
 * exports, live search and the licence.
 */
public class ReaderEdition extends Edition {
}
