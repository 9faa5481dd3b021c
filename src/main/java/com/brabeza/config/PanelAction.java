package com.brabeza.config;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** The note button of the trade entry panel: asks for the note of the next transaction. */
public class PanelAction extends AbstractAction
{
  //---------------------------------------------------------------------------

  private static final String prompt = "Note for the next transaction:";

  //===========================================================================

  public PanelAction( TradeEntryPanel owner, String label)
  {
    super( label);
  }

  //---------------------------------------------------------------------------

  public void actionPerformed( ActionEvent actionEvent)
  {
    String note = JOptionPane.showInputDialog( SessionState.mainWindow, prompt, NoteStore.get());
    if( null == note)
    {
      // cancelled: the note stays as it was
      return;
    }

    note = note.trim();
    NoteStore.set( note);

    TradeEntryPanel.setActionText( note.length() > 0);
  }

}
