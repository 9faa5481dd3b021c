package com.brabeza.config;

/** Holds the note that goes with the next transaction entered. */
public class NoteStore
{
  //---------------------------------------------------------------------------

  private static String note = "";

  //===========================================================================

  public static void set( String text)
  {
    note = text;
  }

  //---------------------------------------------------------------------------

  public static String get()
  {
    return note;
  }

}
