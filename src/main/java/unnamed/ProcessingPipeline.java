/*
 * Runs the abstract doProcess inside a chain of stages, rebuilt on every process call from the use
 * flags and the preStages and postStages lists. Each stage is given the processor built so far via
 * attach, and then becomes the new outermost processor. The chain from outside in: postStages from
 * last to first, attribute stash, prune, default, optional, rotation, collapse, self-loop,
 * preStages from first to last, then doProcess. How each stage passes the graph inward is up to
 * that stage. The same stage objects are attached again on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ProcessingPipeline implements Keys {
    private Attachable selfLoopStage;
    private Attachable collapseStage;
    private Attachable defaultStage;
    private Attachable pruneStage;
    private Attachable rotationStage;
    private Attachable optionalStage;
    private Attachable attributeStashStage; 
    /**
     * By default the prune and optional stages are off and the other five are on.
     */
    public boolean useCollapseStage = true;
    public boolean useSelfLoopStage = true;
    public boolean useDefaultStage = true;
    public boolean usePruneStage = false;
    public boolean useRotationStage = true;
    public boolean useOptionalStage = false;
    public boolean useAttributeStashStage = true;
    /**
     * Raw lists whose elements are cast to Attachable in buildChain, so any other element fails at
     * process time.
     */
    public List postStages;
    public List preStages;

    public ProcessingPipeline() {
        this.postStages = new ArrayList(5);
        this.preStages = new ArrayList(5);
        selfLoopStage = new SelfLoopLayouter();
        collapseStage = new CollapsePass();
        defaultStage = new DefaultLayoutStage();
        pruneStage = new GraphPruner();
        rotationStage = new RotationTransform();
        optionalStage = new OptionalLayoutStage();
        attributeStashStage = new AttributeStash();
    }

    public abstract void doProcess(LayoutGraph layoutGraph);

    public final void setOrientation(byte code)
    {
        // Sets the orientation even while useRotationStage is false, so it applies once rotation
        // is enabled again.
        if(rotationStage instanceof RotationTransform)
            ((RotationTransform) rotationStage).orientation = code;
    }

    /**
     * Leaves preStages and postStages alone, so afterwards the chain holds only those lists around
     * doProcess.
     */
    public final void disableAll()
    {
        usePruneStage = false;
        useCollapseStage = false;
        useOptionalStage = false;
        useSelfLoopStage = false;
        useDefaultStage = false;
        useRotationStage = false;
        useAttributeStashStage = false;
    }

    private Keys buildChain()
    {
        // Innermost processor; it hands the graph to the subclass's doProcess.
        Keys processor = new Keys() {
            private final ProcessingPipeline pipeline;

            {
                this.pipeline = ProcessingPipeline.this;
            }

            public final void process(LayoutGraph layoutGraph) {
                pipeline.doProcess(layoutGraph);
            }
        };

        // Iterates backwards, so preStages.get(0) ends up outermost of its group and is reached
        // first among them.
        for(int i = this.preStages.size()-1; i >= 0; i--) {
            Attachable attachable = (Attachable) this.preStages.get(i);
            attachable.attach(processor);
            processor = attachable;
        }

        if (useSelfLoopStage) {
            this.selfLoopStage.attach(processor);
            processor = this.selfLoopStage;
        }

        if (useCollapseStage) {
            this.collapseStage.attach(processor);
            processor = this.collapseStage;
        }

        if (useRotationStage) {
            this.rotationStage.attach(processor);
            processor = this.rotationStage;
        }

        if (useOptionalStage) {
            this.optionalStage.attach(processor);
            processor = this.optionalStage;
        }

        if (useDefaultStage) {
            this.defaultStage.attach(processor);
            processor = this.defaultStage;
        }

        if (usePruneStage) {
            this.pruneStage.attach(processor);
            processor = this.pruneStage;
        }

        if (useAttributeStashStage)
        {
            this.attributeStashStage.attach(processor);
            processor = this.attributeStashStage;
        }

        // Iterates forwards, so the last post stage is outermost. Example: postStages [A, B] puts
        // B first, and B holds A, which holds the attribute stash.
        for(int j = 0; j < this.postStages.size(); j++) {
            Attachable attachable = (Attachable) this.postStages.get(j);
            attachable.attach(processor);
            processor = attachable;
        }

        return processor;
    }

    public void process(LayoutGraph layoutGraph) {
        // Building the chain per call makes flag and list changes take effect on the next process
        // call.
        Keys processor = buildChain();
        processor.process(layoutGraph);
    }
}
