/*
 * Lays out text, barcodes, QR codes and images on one printer page, then prints that page and
 * reports the outcome to a listener. Each add call draws through the shared PrinterJni printer at
 * currentYPoint and moves that cursor down by the height drawn, so the content stacks vertically.
 * Horizontal alignment is computed against a fixed page width. printExcute checks the printer
 * status and then posts the page height to a handler on the main looper, so the actual printing
 * runs later in doInPrint on the main thread. doInPrint appends any requested feed lines, prints
 * the page, resets it and maps the result to a PrintResult for the listener.
 */
package com.selderix.i9000s.api.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.EncodingHandler;
import com.selderix.i9000s.api.SelderixDeviceController;
import com.selderix.i9000s.api.utils.LogUtils;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * It provides text printing service, barcode printing services, QR code printing services, image
 * print service.
 *
 */
public class PrinterApi {
  /**
   * Page width used for every alignment and offset calculation, and as the width limit for text
   * and barcodes.
   */
  private static final int MAX_PAGEWIDTH = 384;
  private static final int DEF_FONT_SIZE = 24;
  private static final int DEF_FONT_SIZE_BIG = 28;
  private static final int DEF_FONT_SIZE_SMALL = 18;
  /**
   * Bit flags ORed into the style argument of drawTextEx.
   */
  private int PRN_FONT_BOLD = 0x01;
  private int PRN_FONT_ITALIC = 0x02;
  private int PRN_FONT_UNDERLINE = 0x04;
  private int PRN_FONT_INVERTCLR = 0x08;
  private int PRN_FONT_STRIKETEXT = 0x10;

  private float totalWidth = MAX_PAGEWIDTH;
  /**
   * Static fields, so they are shared by every instance, and each new instance replaces the
   * context and listener for all of them.
   */
  private static Context mContext;
  static private PrinterListener mPrinterListener;
  private Paint mPaint;
  private int mFontsize = DEF_FONT_SIZE;
  /**
   * Vertical position where the next item is drawn; a value of 0 means the page is empty, and
   * printExcute resets it to 0 after queuing a print.
   */
  private int currentYPoint = 0;
  /**
   * Blank lines to add at the bottom of the page; consumed and reset by doInPrint.
   */
  private int feedLine = 0;
  /**
   * ERROR_BUSY while doInPrint runs, which makes printExcute refuse new jobs.
   */
  private SelderixDeviceController.PrintResult mStatus = SelderixDeviceController.PrintResult.PRINTER_ERROR;
  MyHandler mHandler;

  /*************************** Public function ****************************/

  /**
   * New instance of PrinterApi.
   * 
   * @param context
   * @param mlistener
   */
  public PrinterApi(Context context, PrinterListener mlistener) {
    mContext = context;
    mPrinterListener = mlistener;
    // Print messages are handled on the context's main looper.
    mHandler = new MyHandler(mContext.getMainLooper());
  }

  /**
   * Add text to print queue.
   * 
   * @param textInfoTable
   */
  public void printText(Hashtable<String, Object> textInfoTable) {
    String mString = (String) textInfoTable.get("textString");

    int fontsize;
    int offsetX = 0;
    boolean isbold = false;
    // Hashtable.contains checks values rather than keys, so these enum options are found under any
    // key in the table.
    if (textInfoTable.contains(SelderixDeviceController.FrontSizeType.FONT_SIZE_SMALL)) {
      fontsize = DEF_FONT_SIZE_SMALL;
    } else if (textInfoTable.contains(SelderixDeviceController.FrontSizeType.FONT_SIZE_MIDDLE)) {
      fontsize = DEF_FONT_SIZE;
    } else if (textInfoTable.contains(SelderixDeviceController.FrontSizeType.FONT_SIZE_LARGE)) {
      fontsize = DEF_FONT_SIZE_BIG;
    } else {
      fontsize = DEF_FONT_SIZE;
    }


    int fontstyle = 0;
    if (textInfoTable.contains(SelderixDeviceController.FrontBoldType.FONT_SIZE_0)) {
      // do not thing
    } else if (textInfoTable.contains(SelderixDeviceController.FrontBoldType.FONT_SIZE_1)) {
      isbold = true;
      fontstyle |= PRN_FONT_BOLD;
    }

    if (textInfoTable.containsKey("isUnderline")
        && ((String) textInfoTable.get("isUnderline")).equals("true")) {
      fontstyle |= PRN_FONT_UNDERLINE;
    }

    // The Paint is reused between calls and rebuilt only when the font size changes; it is used
    // here only to measure text width for alignment.
    if (mPaint == null) {
      mPaint = getPaint(fontsize, isbold, false);
      mFontsize = fontsize;
    } else {
      if (mFontsize != fontsize) {
        mPaint.reset();
        mPaint = getPaint(fontsize, isbold, false);
        mFontsize = fontsize;
      }
    }

    if (textInfoTable.contains(SelderixDeviceController.FrontalignType.ALIGN_LEFT)) {
      // Is defaul, do not thing
    } else if (textInfoTable.contains(SelderixDeviceController.FrontalignType.ALIGN_CENTER)) {
      // Centering example: text measuring 184 gives an offset of (384 - 184) / 2 = 100. Text as
      // wide as the page or wider starts at 0.
      totalWidth = mPaint.measureText(mString);
      if (totalWidth >= MAX_PAGEWIDTH) {
        offsetX = 0;
      } else {
        offsetX = (int) (MAX_PAGEWIDTH - totalWidth) / 2;
      }
    } else if (textInfoTable.contains(SelderixDeviceController.FrontalignType.ALIGN_RIGHT)) {
      totalWidth = mPaint.measureText(mString);
      // Right alignment, for example: 184 wide gives 384 - 184 = 200. Text wider than the page
      // stays at offset 0.
      if (totalWidth < MAX_PAGEWIDTH) {
        offsetX = (int) (MAX_PAGEWIDTH - totalWidth);
      }
    }

    // Adds a 5-unit top margin before the first item on a page; drawTextEx returns the height to
    // advance.
    if (currentYPoint == 0)
      currentYPoint += 5;
    currentYPoint += PrinterJni.getInstance().mPrinter.drawTextEx(mString, offsetX, currentYPoint,
        MAX_PAGEWIDTH, -1, "arial", fontsize, 0, fontstyle, 0);
  }

  /**
   * Add barcode to print queue.
   * 
   * @param barcodeInfoTable
   */
  public void printBarCode(Hashtable<String, Object> barcodeInfoTable) {
    // Widths outside 1..384 become 300, and a missing or non-positive height becomes 100. The
    // width value must be present and numeric or parsing throws.
    int barcodeWidth = Integer.parseInt((String) barcodeInfoTable.get("barcodeWith"));
    if (!(barcodeWidth <= MAX_PAGEWIDTH && barcodeWidth > 0))
      barcodeWidth = 300;

    int barcodeHeight;
    if (barcodeInfoTable.containsKey("barcodeHeight")) {
      barcodeHeight = Integer.parseInt((String) barcodeInfoTable.get("barcodeHeight"));
      if (!(barcodeHeight > 0))
        barcodeHeight = 100;
    } else {
      barcodeHeight = 100;
    }

    String barcodeStr = (String) barcodeInfoTable.get("barcodeDataString");
    BarcodeFormat barcodeFormat;
    // Code 128 is used unless the table holds the Code 39 value.
    if (barcodeInfoTable.contains(SelderixDeviceController.BarcodeType.Type128)) {
      barcodeFormat = BarcodeFormat.CODE_128;
    } else if (barcodeInfoTable.contains(SelderixDeviceController.BarcodeType.Type39)) {
      barcodeFormat = BarcodeFormat.CODE_39;
    } else {
      barcodeFormat = BarcodeFormat.CODE_128;
    }
    Bitmap bitmap = EncodingHandler.creatBarcode(mContext, barcodeStr, barcodeWidth, barcodeHeight,
        true, 5, barcodeFormat);
    if (bitmap != null) {
      LogUtils.d("生成 一维码成功 ");
      // Centers the bitmap using its actual width; the bitmap is recycled after it is drawn.
      int positionToOffset = positionToOffset(1, 0, bitmap.getWidth());
      try {
        appendImage(positionToOffset, bitmap);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
      bitmap.recycle();
    } else {
      LogUtils.e("生成 一维码失败  ");
    }

  }

  /**
   * Add image to print queue.
   * 
   * @param bitmap
   */
  public void printImage(Bitmap bitmap) {
    int offset = 0;
    int height = bitmap.getHeight();
    offset = positionToOffset(1, offset, bitmap.getWidth());
    // The cursor moves down only when drawBitmap returns 0.
    if (PrinterJni.getInstance().mPrinter.drawBitmap(bitmap, offset, currentYPoint) == 0)
      currentYPoint += height;
  }

  /**
   * Add QR Code to print queue.
   * 
   * @param qrcodeInfoTable
   */
  public void printQRCode(Hashtable<String, Object> qrcodeInfoTable) {
    // The QR image is square, and it is centered using the requested width rather than the width
    // of the generated bitmap.
    int qrcodeWidth = Integer.parseInt((String) qrcodeInfoTable.get("QRCodeWith"));
    Bitmap bitmap = EncodingHandler.createQRImage((String) qrcodeInfoTable.get("QRCodeDataString"),
        qrcodeWidth, qrcodeWidth);
    if (bitmap != null) {
      LogUtils.d(" 生成 QRImage 成功 ");
      int positionToOffset = positionToOffset(1, 0, qrcodeWidth);
      try {
        appendImage(positionToOffset, bitmap);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
      bitmap.recycle();
    } else {
      LogUtils.e("creatQRCodeFast error");
    }


  }

  /**
   * Add image bitmap to queue for printing.
   * 
   * @param x, bmp
   */

  private int appendImage(int x, Bitmap bmp) throws RemoteException {
    int width;
    if (bmp != null) {
      int hight = bmp.getHeight();
      // The value returned by drawBitmap is passed back unchanged, and only 0 advances the cursor.
      // A null bitmap returns -1 without drawing.
      width = PrinterJni.getInstance().mPrinter.drawBitmap(bmp, x, currentYPoint);
      if (width == 0)
        currentYPoint += hight;
    } else {
      width = -1;
    }
    return width;
  }

  /**
   * Start print engine. The result is reported through
   * {mPrinterListener.onReturnPrintResult}.
   * 
   */
  public void printExcute() {
    // Refuses to start while a previous doInPrint is still running.
    if (mStatus == SelderixDeviceController.PrintResult.ERROR_BUSY) {
      mPrinterListener.onReturnPrintResult(SelderixDeviceController.PrintResult.ERROR_BUSY);
      return;
    }
    // Needs an open printer and at least one drawn item; otherwise it reports busy or a general
    // printer error.
    if (PrinterJni.mPrinter != null && currentYPoint > 0) {
      int mPrinterStatus = PrinterJni.mPrinter.getStatus();
      LogUtils.d("startPrint mPrinter.getStatus() ret = " + mPrinterStatus);
      // Status codes -1, -2 and -3 map to no paper or cover open, overheat and low power; any
      // other status goes on to print.
      if (mPrinterStatus == -1) {
        mPrinterListener
            .onReturnPrintResult(SelderixDeviceController.PrintResult.NO_PAPER_OR_COVER_OPENED);
        return;
      } else if (mPrinterStatus == -2) {
        mPrinterListener.onReturnPrintResult(SelderixDeviceController.PrintResult.OVERHEAT);
        return;
      } else if (mPrinterStatus == -3) {
        mPrinterListener.onReturnPrintResult(SelderixDeviceController.PrintResult.PRINTER_LOW_POWER);
        return;
      }
      // The page height travels in arg1, and the cursor resets right away so new content starts a
      // new page while the print is still pending.
      Message message = mHandler.obtainMessage(1);
      message.arg1 = currentYPoint;
      mHandler.sendMessage(message);
      currentYPoint = 0;
    } else if (mStatus == SelderixDeviceController.PrintResult.ERROR_BUSY) {
      mPrinterListener.onReturnPrintResult(SelderixDeviceController.PrintResult.ERROR_BUSY);
    } else {
      mPrinterListener.onReturnPrintResult(SelderixDeviceController.PrintResult.PRINTER_ERROR);
    }
  }

  /**
   * Runs on the main looper and receives the page height, which is where any feed lines are drawn.
   */
  private void doInPrint(int ret) {

    mStatus = SelderixDeviceController.PrintResult.ERROR_BUSY;
    if (feedLine != 0) {
      // Builds feedLine newline characters (0x0a) and draws them as 24-size text to extend the
      // page by that many rows.
      byte[] conent = new byte[feedLine];
      Arrays.fill(conent, (byte) 0x0a);
      String s = new String(conent);
      PrinterJni.mPrinter.drawTextEx(s, 0, ret, MAX_PAGEWIDTH, -1, "arial",
          DEF_FONT_SIZE, 0, 0, 0);
    }

    // After printing, feedLine is cleared and setupPage(-1, -1) resets the page for the next job.
    int printPageExStatus = PrinterJni.mPrinter.printPage(0);
    feedLine = 0;
    PrinterJni.mPrinter.setupPage(-1, -1);
    // Clears the busy state. A result of 0 reports SUCCESS; -1, -2 and -3 report their specific
    // errors; any other result reports PRINTER_ERROR.
    mStatus = SelderixDeviceController.PrintResult.PRINTER_ERROR;
    if (mPrinterListener != null) {
      if (printPageExStatus == -1) {
        mStatus = SelderixDeviceController.PrintResult.NO_PAPER_OR_COVER_OPENED;

      } else if (printPageExStatus == -2) {
        mStatus = SelderixDeviceController.PrintResult.OVERHEAT;

      } else if (printPageExStatus == -3) {
        mStatus = SelderixDeviceController.PrintResult.PRINTER_LOW_POWER;
      }
      if (printPageExStatus == 0)
        mPrinterListener.onReturnPrintResult(SelderixDeviceController.PrintResult.SUCCESS);
      else
        mPrinterListener.onReturnPrintResult(mStatus);
    }

  }

  /**
   * Computes a left offset for an item of the given width. Gravity 1 centers, gravity 2
   * right-aligns and any other value aligns left, with padding applied modulo the page width. For
   * example, gravity 1 with width 300 and padding 0 gives 84 / 2 = 42.
   */
  private int positionToOffset(int gravity, int padding, int width) {
    int offset = 0;


    // Items 384 wide or wider always start at 0.
    if (width > MAX_PAGEWIDTH - 1)
      return 0;

    offset = (padding % MAX_PAGEWIDTH);

    if (gravity == 2) {
      offset = MAX_PAGEWIDTH - width - offset;
    } else if (gravity == 1) {
      offset += (MAX_PAGEWIDTH - width) / 2;
    }

    // Adding the page width before the modulo wraps a negative offset into the 0..383 range.
    offset += MAX_PAGEWIDTH;
    offset = offset % MAX_PAGEWIDTH;

    return offset;

  }

  /**
   * Feedline length, unit is one row length (the default font 24 character height). Must be call
   * before {@link #printExcute()} method
   * 
   */
  public void feedLine(int line) {
    // Stored only when the printer exists and line is positive; otherwise any earlier value stays
    // in place.
    if (PrinterJni.mPrinter != null) {
      if (line > 0)
        feedLine = line;
    }

  }

  /************************** Private function ****************************/

  private Paint getPaint(int textSize, boolean isBold, boolean isTextSkewX) {
    // Creates an anti-aliased black Paint; a skew of -0.5 slants the text when isTextSkewX is
    // true.
    Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    sPaint.reset();
    sPaint.setColor(Color.BLACK);
    sPaint.setTextSize(textSize);
    sPaint.setFakeBoldText(isBold);
    if (isTextSkewX)
      sPaint.setTextSkewX(-0.5f);

    return sPaint;
  }

  /**
   * Dispatches message 1 to doInPrint and ignores any other message.
   */
  private class MyHandler extends Handler {
    public MyHandler(android.os.Looper looper) {
      super(looper);
    }

    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        int ret = msg.arg1;
        doInPrint(ret);
      }
    }
  }
}
