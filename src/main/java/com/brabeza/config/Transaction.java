/*
 * Holds one trade's values as the trade entry panel sets them, then checks and records it. Each
 * field starts null and stays null until its setter runs, and getDate, values and describe treat
 * null as not entered. apply checks two date pairs and adds the transaction to the target context
 * only when both pairs are in order. values gives one report row and describe a readable line.
 */
package com.brabeza.config;

import java.util.ArrayList;
import java.util.Date;

import com.brabeza.Price;
import com.brabeza.TradeContext;

/** One trade entered in the trade entry panel: its dates, prices, count and note. */
public class Transaction
{
  //---------------------------------------------------------------------------

  private static final String endBeforeStart   = "The end date lies before the start date.";
  /**
   * apply returns these messages, one for each date pair that is out of order.
   */
  private static final String closeBeforeTrade = "The close date lies before the trade date.";

  private TradeContext context     = null;
  private String       note        = null;
  private Date         startDate   = null;
  private Date         endDate     = null;
  private Date         tradeDate   = null;
  private Date         closeDate   = null;
  private Price        price       = null;
  private Price        optionPrice = null;
  private Price        endPrice    = null;
  /**
   * Boxed so a count that was never set stays null and describe skips it, where an int field would
   * read 0.
   */
  private Integer      count       = null;

  //===========================================================================

  public void setContext( TradeContext context)
  {
    this.context = context;
  }

  //---------------------------------------------------------------------------

  public void setNote( String note)
  {
    this.note = note;
  }

  //---------------------------------------------------------------------------

  public void setStartDate( Date date)
  {
    startDate = date;
  }

  //---------------------------------------------------------------------------

  public void setEndDate( Date date)
  {
    endDate = date;
  }

  //---------------------------------------------------------------------------

  public void setTradeDate( Date date)
  {
    tradeDate = date;
  }

  //---------------------------------------------------------------------------

  public void setCloseDate( Date date)
  {
    closeDate = date;
  }

  //---------------------------------------------------------------------------

  public void setPrice( Price price)
  {
    this.price = price;
  }

  //---------------------------------------------------------------------------

  public void setOptionPrice( Price price)
  {
    optionPrice = price;
  }

  //---------------------------------------------------------------------------

  public void setEndPrice( Price price)
  {
    endPrice = price;
  }

  //---------------------------------------------------------------------------

  public void setCount( int count)
  {
    this.count = Integer.valueOf( count);
  }

  //---------------------------------------------------------------------------

  /** The trade date, else the start date. */
  public Date getDate()
  {
    // Example: with a trade date set, that date is returned; with only a start date, the start
    // date; with neither, null.
    if( null != tradeDate)
    {
      return tradeDate;
    }

    return startDate;
  }

  //---------------------------------------------------------------------------

  /** One value for each report column: date, end date, close date, count, price, option price, end price, note. */
  public Object[] values()
  {
    // The first slot comes from getDate, so a row without a trade date shows the start date there;
    // the start date has no slot of its own.
    return new Object[]
    {
      getDate(),
      endDate,
      closeDate,
      count,
      price,
      optionPrice,
      endPrice,
      note
    };
  }

  //---------------------------------------------------------------------------

  /** Checks the transaction and records it in the context; returns the problems found, none once it is recorded. */
  public ArrayList<String> apply( TradeContext target)
  {
    ArrayList<String> errors = new ArrayList<String>();

    // The check needs both dates and is skipped when either is missing; equal dates pass because
    // before is strict.
    if( (null != startDate) && (null != endDate) && endDate.before( startDate))
    {
      errors.add( endBeforeStart);
    }

    // Same rule for the trade and close dates: both must be set, and the same day passes.
    if( (null != tradeDate) && (null != closeDate) && closeDate.before( tradeDate))
    {
      errors.add( closeBeforeTrade);
    }

    // With any error nothing is recorded; an end before the start plus a close before the trade
    // returns both messages.
    if( false == errors.isEmpty())
    {
      return errors;
    }

    // The transaction goes to the target passed in, not to the context field set by setContext.
    target.add( this);

    // Empty at this point, which tells the caller that the trade was recorded.
    return errors;
  }

  //---------------------------------------------------------------------------

  /** One line naming the values that are set. */
  public String describe()
  {
    StringBuilder line = new StringBuilder();

    appendPart( line, "start date", startDate);
    appendPart( line, "end date", endDate);
    appendPart( line, "trade date", tradeDate);
    appendPart( line, "close date", closeDate);
    appendPart( line, "count", count);
    appendPart( line, "price", price);
    appendPart( line, "option price", optionPrice);
    appendPart( line, "end price", endPrice);

    // An empty note is left out as well as a null one, while the other values need only be
    // non-null.
    if( (null != note) && (note.length() > 0))
    {
      appendPart( line, "note", note);
    }

    return line.toString();
  }

  //---------------------------------------------------------------------------

  private static void appendPart( StringBuilder line, String name, Object value)
  {
    // An unset value adds neither its name nor a separator.
    if( null == value)
    {
      return;
    }

    // The comma goes before each part except the first, e.g. only count 3 and note x give "count:
    // 3, note: x".
    if( line.length() > 0)
    {
      line.append( ", ");
    }

    line.append( name);
    line.append( ": ");
    // Dates, counts and prices print through their own toString.
    line.append( value.toString());
  }

}
