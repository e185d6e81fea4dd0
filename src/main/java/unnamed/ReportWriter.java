/*
 * Writes a plain-text report to the target. It starts with the model's name, adds an edition or
 * trial suffix, then lists every item with its name, kind, a hidden marker when set, and its text,
 * separating entries with blank lines.
 */
package unnamed;

import com.lannetia.app.FLRes;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.ResourceBundle;

public final class ReportWriter implements Exportable
{
	private final ColorMapper model;
	private ResourceBundle bundle = FLRes.INSTANCE.bundle;


	public ReportWriter(ColorMapper model)
	{
		this.model = model;
	}


	@Override
	public final void export(ExportTarget target)
	{
		PrintWriter w = new PrintWriter( target.getOutputStream() );
		w.print( model.info.getName() );		
		Edition.getEdition();
		boolean multipleDocuments = AbstractApplication.getInstance().allowsMultipleDocuments();
		// The suffix appears in single-document mode or the demo edition; single-document mode
		// shows the trial label, otherwise the edition's localized name.
		if (!multipleDocuments || Edition.isDemoEdition())
		{
			String appName = multipleDocuments ? Edition.getEdition().getLocalizedName() : FLRes.INSTANCE.getString("fl.trial.days.left") + ":";
			w.print(" (" + appName + ")");
		}
		w.print("\n\n");
		for( Iterator it = model.getItems().iterator();it.hasNext(); )
		{
			ColorMapper.NoteEntry item = (ColorMapper.NoteEntry) it.next();
			String hidden = (item.isHidden())? " (" + bundle.getString("fl.hidden") + ")" : "";
			w.print( item.name + " " + item.getKind() + hidden + ":" + "\n" + item.text + "\n\n");
		}
		// Flushed but not closed, leaving the target's stream open.
		w.flush();
	}
}
