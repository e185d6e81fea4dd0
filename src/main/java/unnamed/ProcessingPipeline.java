package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps doProcess in a chain of optional stages. Each stage is attached around the chain built so
 * far, so a stage attached later sits further out.
 */
public abstract class ProcessingPipeline implements Keys {
    private Attachable firstStage;
    private Attachable secondStage;
    private Attachable thirdStage;
    private Attachable fourthStage;
    private Attachable fifthStage;
    private Attachable sixthStage;
    private Attachable lastStage; 
    /**
     * These flags are read only when the chain is built, which happens on every process call.
     */
    public boolean useSecondStage = true;
    public boolean useFirstStage = true;
    public boolean useThirdStage = true;
    public boolean useFourthStage = false;
    public boolean useFifthStage = true;
    public boolean useSixthStage = false;
    public boolean useLastStage = true;
    public List postStages;
    public List preStages;

    public ProcessingPipeline() {
        this.postStages = new ArrayList(5);
        this.preStages = new ArrayList(5);
        firstStage = new SelfLoopLayouter();
        secondStage = new CollapsePass();
        thirdStage = new DefaultLayoutStage();
        fourthStage = new GraphPruner();
        fifthStage = new RotationTransform();
        sixthStage = new OptionalLayoutStage();
        lastStage = new AttributeStash();
    }

    public abstract void doProcess(LayoutGraph layoutGraph);

    public final void setStageCode(byte code)
    {
        // The code reaches the fifth stage only when that stage is a RotationTransform.
        if(fifthStage instanceof RotationTransform)
            ((RotationTransform) fifthStage).orientation = code;
    }

    public final void disableAll()
    {
        useFourthStage = false;
        useSecondStage = false;
        useSixthStage = false;
        useFirstStage = false;
        useThirdStage = false;
        useFifthStage = false;
        useLastStage = false;
    }

    private Keys buildChain()
    {
        // Innermost link; it hands the graph to doProcess.
        Keys processor = new Keys() {
            private final ProcessingPipeline pipeline;

            {
                this.pipeline = ProcessingPipeline.this;
            }

            public final void process(LayoutGraph layoutGraph) {
                pipeline.doProcess(layoutGraph);
            }
        };

        // Walked backwards, so preStages[0] ends up outermost among the pre-stages and the last
        // entry sits next to doProcess.
        for(int i = this.preStages.size()-1; i >= 0; i--) {
            Attachable attachable = (Attachable) this.preStages.get(i);
            attachable.attach(processor);
            processor = attachable;
        }

        if (useFirstStage) {
            this.firstStage.attach(processor);
            processor = this.firstStage;
        }

        if (useSecondStage) {
            this.secondStage.attach(processor);
            processor = this.secondStage;
        }

        // The fifth and sixth stages are attached before the third and fourth, so they sit nearer
        // doProcess than the third and fourth do.
        if (useFifthStage) {
            this.fifthStage.attach(processor);
            processor = this.fifthStage;
        }

        if (useSixthStage) {
            this.sixthStage.attach(processor);
            processor = this.sixthStage;
        }

        if (useThirdStage) {
            this.thirdStage.attach(processor);
            processor = this.thirdStage;
        }

        if (useFourthStage) {
            this.fourthStage.attach(processor);
            processor = this.fourthStage;
        }

        if (useLastStage)
        {
            this.lastStage.attach(processor);
            processor = this.lastStage;
        }

        // Walked forwards, so the last post-stage is the outermost link of the whole chain.
        for(int j = 0; j < this.postStages.size(); j++) {
            Attachable attachable = (Attachable) this.postStages.get(j);
            attachable.attach(processor);
            processor = attachable;
        }

        return processor;
    }

    public void process(LayoutGraph layoutGraph) {
        // A new chain is built per call, and the same stage objects are attached again each time.
        Keys processor = buildChain();
        processor.process(layoutGraph);
    }
}
