/*
 * Builds an MPXJ project from the decision graph and writes it out. Vertices become tasks,
 * starting from top-level ones, with each group's children nested as subtasks under the group's
 * task. The incoming edges of entities and junctors then become finish-to-start predecessor links.
 * The result is written as MSPDI XML or as MPX. Links are looked up in taskMap, so addTasks must
 * fill it before the link loop runs.
 */
package unnamed;

import com.lorrerel.FuzzyBoolean;

import java.util.HashMap;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpx.MPXWriter;
import net.sf.mpxj.mspdi.MSPDIWriter;
import net.sf.mpxj.writer.ProjectWriter;

public final class ProjectExporter implements Exportable
{
	private final ExportFormat format;
	private final DecisionGraph graph;
	private HashMap taskMap = new HashMap();
	private int untitledCount = 0;
	private ProjectFile projectFile;
	private Iterable vertices;
	
	
	public ProjectExporter( ColorMapper colorMapper, ExportFormat exportFormat )
	{
		this.graph = colorMapper.graph;
		this.format = exportFormat;
	}
	
	
	public final void export( ExportTarget target ) throws Exception
	{
		projectFile = new ProjectFile();
		projectFile.setAutoTaskID( true );
		projectFile.setAutoTaskUniqueID( true );
		projectFile.setAutoResourceID( true );
		projectFile.setAutoResourceUniqueID( true );
		projectFile.setAutoOutlineLevel( true );
		projectFile.setAutoOutlineNumber( true );
		projectFile.setAutoWBS( true );
		projectFile.setAutoCalendarUniqueID( true );
		
		vertices = graph.getVertices();

		// A null parent selects top-level vertices, and recursion through groups adds their
		// members beneath them.
		addTasks( null );
		
		for( Vertex v : (Iterable<Vertex>) vertices )
		{
			// Only entities and junctors receive dependencies; other vertices, such as groups, are
			// skipped.
			if( !graph.isEntity( v ) && !graph.isJunctor( v ) )
				continue;
			
			for( GraphEdge e : (Iterable<GraphEdge>) graph.getInEdges( v ) )
			{
				// Back edges are left out, so only forward edges turn into predecessor links.
				if( graph.isBackEdge( e ) )
					continue;
				
				Vertex pred = graph.getSource( e );
				
				Task predecessorTask = (Task) taskMap.get( pred );
				Task toTask = (Task) taskMap.get( v );
				
				toTask.addPredecessor( predecessorTask, RelationType.FINISH_START, null );
			}
		}
		
		ProjectWriter projectWriter;

		// Any format other than XML falls through to the MPX writer.
		if( format == ExportFormat.XML )
			projectWriter = new MSPDIWriter();
		else
			projectWriter = new MPXWriter();

		projectWriter.write( projectFile, target.getOutputStream() );
	}
	

	/**
	 * Each call scans the whole vertex list and keeps only direct children of parent, so vertices
	 * must be iterable repeatedly.
	 */
	private void addTasks( Vertex parent )
	{
		for( Vertex v : (Iterable<Vertex>) vertices )
		{
			// Parents are compared by reference.
			if( graph.getParent( v ) != parent )
				continue;

			Task task;

			if( parent == null )
				task = projectFile.addTask();
			else
			{
				Task parentTask = (Task) taskMap.get( parent );
				task = parentTask.addTask();
			}

			taskMap.put( v, task );
			task.setName( getTaskName( v ) );
			task.setNotes( getNotes( v ) );

			if( graph.isJunctor( v ) )
			{
				// Junctors take zero days and entities one day; Number1 carries the confidence and
				// Text1 the kind label.
				task.setDuration( Duration.getInstance( 0.0, TimeUnit.DAYS ) );
				task.setNumber( 1, getTaskNumber( v ) );
				task.setText( 1, "Junctor" );
			}
			else if( graph.isEntity( v ) )
			{
				task.setDuration( Duration.getInstance( 1.0, TimeUnit.DAYS ) );
				task.setNumber( 1, getTaskNumber( v ) );
				task.setText( 1, "Entity" );
				task.setText( 2, graph.getEntityClass( v ).getName() );
			}
			else if( graph.isGroup( v ) )
			{
				task.setText( 1, "Group" );
				addTasks( v );
			}
		}
	}


	private double getTaskNumber( Vertex v )
	{
		return FuzzyBoolean.toDouble( graph.getConfidence( v ) );
	}


	private String getNotes( Vertex v )
	{
		String notes = graph.getNotes( v );
		
		// Empty notes are stored as null instead of an empty string.
		if( CharIterables.isNullOrEmpty( notes ) )
			notes = null;
		
		return notes;
	}


	private String getTaskName( Vertex v )
	{
		String title;
		
		if( graph.isJunctor( v ) )
			title = graph.getOperator( v ).getName();
		else
		{
			title = graph.getTitle( v );
			
			if( !CharIterables.isNullOrEmpty( title ) )
				return title;
			
			// Pre-increment makes the first untitled vertex "Untitled-1", the next "Untitled-2".
			title = "Untitled-" + ++untitledCount;
		}
		
		return title;
	}
}
